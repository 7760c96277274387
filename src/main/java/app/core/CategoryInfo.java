package app.core;

/** A junk category's row while the scan runs: done or not, and the size found. */
public class CategoryInfo {
    private boolean checked;
    private long size;

    /** @param checked the scan of this category is done */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getSize() {
        return size;
    }
}
