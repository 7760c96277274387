package app.core;

/** Posted on the event bus when a junk scan or clean changes the junk size the clean tab shows. */
public class TrashEvent {
    private final boolean scanning;
    private final long size;

    public TrashEvent(boolean scanning) {
        this(scanning, 0L);
    }

    public TrashEvent(boolean scanning, long size) {
        this.scanning = scanning;
        this.size = size;
    }

    public boolean isScanning() {
        return scanning;
    }

    public long getSize() {
        return size;
    }
}
