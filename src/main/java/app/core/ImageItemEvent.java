package app.core;

import java.io.Serializable;

/** An image's check state as the detail screen pages and sends it; position is its index in the paged list. */
public class ImageItemEvent implements Serializable {
    public int position;
    private final String path;
    private boolean checked;

    public ImageItemEvent(String path, boolean checked, int position) {
        this.path = path;
        this.checked = checked;
        this.position = position;
    }

    public String getPath() {
        return path;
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
}
