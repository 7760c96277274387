/*
 * A leaf row of the junk list that wraps one TrashFile. It takes its size and its first checked
 * state from the scan entry, and its icon from its parent category.
 */
package app.core;

import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.List;

/** One junk entry in the list. */
public class TrashFileItem extends TrashItem {
    public final TrashFile file;

    public TrashFileItem(TrashFile file, TrashItem parent) {
        super(parent);
        this.file = file;
        this.size = file.size;
        this.checked = file.selected;
    }

    @Override
    public String getTitle() {
        // Uses the entry's name when one is set, otherwise the last path segment; for example,
        // /sdcard/a/b.log gives b.log.
        return file.name != null ? file.name : new File(file.path).getName();
    }

    @Override
    public Drawable getIcon() {
        return parent != null ? parent.getIcon() : null;
    }

    @Override
    public void collectSelected(List<TrashFile> out) {
        // A leaf has no children to walk, so instead of TrashItem's walk it adds its own file when
        // checked.
        if (checked) {
            out.add(file);
        }
    }
}
