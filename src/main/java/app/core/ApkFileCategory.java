/*
 * Junk list category for APK files: its title and icon come from resources through the inherited
 * context, and it takes the APK_FILE group of the grouped scan results.
 */
package app.core;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.app.booster.R;

import java.util.List;
import java.util.Map;

/** Junk list category: APK installation files on storage. */
public class ApkFileCategory extends TrashItem {
    public ApkFileCategory() {
        super(null);
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.junk_apk_files);
    }

    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(context, R.drawable.ic_junk_category);
    }

    @Override
    public void groupAdFiles(Map<TrashCategory, List<TrashFile>> groupedFiles) {
        addFiles(groupedFiles, TrashCategory.APK_FILE);
    }
}
