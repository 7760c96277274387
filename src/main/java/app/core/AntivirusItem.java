package app.core;

import java.io.Serializable;

/**
 * One line of a scan. In the antivirus scan: a privacy or network check (its label), a risky app (its
 * package) or an APK file (its path); {@code checked} ticks it (scanned, or to be fixed) and {@code selected}
 * offers it for fixing. The junk scan uses it for its progress (size text, count, size).
 */
public class AntivirusItem implements Serializable {
    public String name;
    public boolean checked;
    public boolean selected;
    private int count;
    private long size;

    public AntivirusItem() {
    }

    public AntivirusItem(String name) {
        this.name = name;
    }

    public AntivirusItem(String name, int count, long size) {
        this.name = name;
        this.count = count;
        this.size = size;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
