/*
 * Junk list category for the cache folders of installed apps: its title and icon come from
 * resources through the inherited context, and it takes the APP_TRASH_FILE group of the grouped
 * scan results.
 */
package app.core;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.app.booster.R;

import java.util.List;
import java.util.Map;

/** Junk list category: Cache folders of installed apps. */
public class AppTrashCategory extends TrashItem {
    public AppTrashCategory() {
        super(null);
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.junk_app_cache);
    }

    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(context, R.drawable.ic_junk_category);
    }

    @Override
    public void groupAdFiles(Map<TrashCategory, List<TrashFile>> groupedFiles) {
        addFiles(groupedFiles, TrashCategory.APP_TRASH_FILE);
    }
}
