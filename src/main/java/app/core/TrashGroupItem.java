package app.core;

/** A middle row of the junk list that groups entries. */
public abstract class TrashGroupItem extends TrashItem {
    public TrashGroupItem(TrashItem parent) {
        super(parent);
    }
}
