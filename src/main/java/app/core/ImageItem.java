package app.core;

/**
 * An image file on storage: the similar-photo scan's items (as {@link SimilarPhotoItem}) and the picture backup's.
 * "Selected" (the backup grid) and "checked" (to delete / to copy) are one flag.
 */
public class ImageItem {
    private String name;
    private String path;
    private long size;
    private long lastModified;
    private boolean checked;
    private int width;
    private int height;
    private long id;
    private boolean best;
    private boolean recovered;

    public ImageItem() {
    }

    public ImageItem(String name, String path, long size, long lastModified, boolean checked, int width, int height) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.lastModified = lastModified;
        this.checked = checked;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /** The MediaStore row id; 0 when the item did not come from a MediaStore row with its id. */
    public long getId() {
        return id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelected() {
        return checked;
    }

    public void setSelected(boolean selected) {
        this.checked = selected;
    }

    /** The one photo of a similar group that is kept. */
    public boolean isBest() {
        return best;
    }

    public void setBest(boolean best) {
        this.best = best;
    }

    /** Already copied by the recovery run. */
    public boolean isRecovered() {
        return recovered;
    }

    public void setRecovered(boolean recovered) {
        this.recovered = recovered;
    }
}
