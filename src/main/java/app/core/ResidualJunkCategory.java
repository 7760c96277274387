/*
 * A TrashItem built with null passed to its superclass. Its title and icon come from resources
 * through the inherited context, and it gathers only the files grouped under
 * TrashCategory.UNINSTALLED_APP.
 */
package app.core;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.app.booster.R;

import java.util.List;
import java.util.Map;

/** Junk list category: Folders left behind by uninstalled apps. */
public class ResidualJunkCategory extends TrashItem {
    public ResidualJunkCategory() {
        super(null);
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.junk_residual);
    }

    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(context, R.drawable.ic_junk_category);
    }

    @Override
    public void groupAdFiles(Map<TrashCategory, List<TrashFile>> groupedFiles) {
        addFiles(groupedFiles, TrashCategory.UNINSTALLED_APP);
    }
}
