/*
 * Builds the junk-list category that collects log files, temp files, thumbnails and empty folders.
 * Its title and icon come from resources. When TrashItem.setSession passes it a scan result, it
 * adds one child row per entry of these four kinds through addFiles.
 */
package app.core;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.app.booster.R;

import java.util.List;
import java.util.Map;

/** Junk list category: Temporary and log files, thumbnails and empty folders. */
public class TempFileCategory extends TrashItem {
    public TempFileCategory() {
        // A null parent makes this a top-level node; its TrashFileItem children get their icon
        // from it.
        super(null);
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.junk_temp_files);
    }

    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(context, R.drawable.ic_junk_category);
    }

    @Override
    public void groupAdFiles(Map<TrashCategory, List<TrashFile>> groupedFiles) {
        // addFiles adds the kinds in this order, then refresh totals the sizes and the rows are
        // sorted largest first. Only equal sizes keep the order given here.
        addFiles(groupedFiles, TrashCategory.LOG_FILE, TrashCategory.TEMP_FILE, TrashCategory.THUMBNAIL, TrashCategory.EMPTY_FOLDER);
    }
}
