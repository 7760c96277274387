/*
 * Builds a tree of ad-related trash entries for a cleaning list. groupAdFiles takes the AD_FILE
 * files from categorized scan results, strips each path with a pattern, looks the result up in a
 * static path-to-group map, and buckets the files by group name. Each bucket becomes an
 * AdGroupItem whose children are file items titled with the file name and shown with the ad icon.
 * Both levels call refresh and then sort their children after adding them.
 */
package app.core;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.app.booster.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdTrashItem extends TrashItem {
    private static final String tag = StringDecryptor.decrypt("");
    /**
     * Parsed once, when the class loads, into a map from normalized path to group name; the
     * anonymous TypeToken subclass carries the generic type so Gson builds a HashMap of strings.
     */
    private static HashMap<String, String> pathToGroup = new Gson().fromJson(StringDecryptor.decrypt(""), new TypeToken<HashMap<String, String>>() {

    }.getType());

    private ScanManager cleaner;

    /**
     * Has no parent and takes the shared ScanManager instance.
     */
    public AdTrashItem() {
        super(null);
        cleaner = ScanManager.getInstance();
    }

    public static class AdGroupItem extends TrashGroupItem {
        private String groupName;

        /**
         * A group starts checked and expanded. Each file is wrapped in an anonymous item that uses
         * this group's context for the icon. Collections.sort relies on the children's natural
         * ordering.
         */
        public AdGroupItem(String groupName, TrashItem parent, ArrayList<TrashFile> files) {
            super(parent);
            this.groupName = groupName;
            this.checked = true;
            this.expanded = true;

            for (TrashFile f : files) {
                TrashFileItem item = new TrashFileItem(f, this) {
                    @Override
                    public Drawable getIcon() {
                        return ContextCompat.getDrawable(AdGroupItem.this.context, R.drawable.icon_trash_clean_ad_item);
                    }

                    @Override
                    public String getTitle() {
                        return f.name;
                    }
                };
                this.addChild(item);
            }

            this.refresh();
            Collections.sort(super.children);

        }

        @Override
        public String getTitle() {
            return groupName;
        }

        @Override
        public void groupAdFiles(Map<TrashCategory, List<TrashFile>> groupedFiles) {

        }

        @Override
        public Drawable getIcon() {
            return context.getDrawable(R.drawable.icon_ad_trash_dir);
        }
    }

    /**
     * An inner class so that it can reach the enclosing item's context; that item is also its
     * parent.
     */
    public class AdFileItem extends TrashFileItem {
        public AdFileItem(TrashFile f) {
            super(f, AdTrashItem.this);
        }

        @Override
        public Drawable getIcon() {
            return ContextCompat.getDrawable(AdTrashItem.this.context, R.drawable.icon_trash_clean_ad_item);
        }

        @Override
        public String getTitle() {
            return this.file.name;
        }
    }

    @Override
    public void groupAdFiles(Map<TrashCategory, List<TrashFile>> groupedFiles) {
        List<TrashFile> list = groupedFiles.get(TrashCategory.AD_FILE);
        // With no AD_FILE entry or an empty list, no groups are added and refresh is not called.
        if (!(list == null || list.isEmpty())) {
            Map<String, ArrayList<TrashFile>> children = new HashMap();
            for (TrashFile file : list) {
                // files whose path is not in the known mapping go to the default group
                String groupName = StringDecryptor.decrypt("");
                // replaceAll treats the pattern as a regex and removes every match before the
                // lookup.
                String path = file.path.replaceAll(StringDecryptor.decrypt(""), "");
                if (pathToGroup.containsKey(path)) {
                    groupName = pathToGroup.get(path);
                }
                // For example, two files mapping to group A and one unmapped file give two groups:
                // A with two files and the default group with one.
                if (!children.containsKey(groupName)) {
                    ArrayList<TrashFile> filesInGroup = new ArrayList();
                    filesInGroup.add(file);
                    children.put(groupName, filesInGroup);
                } else {
                    children.get(groupName).add(file);
                }
            }
            // HashMap order is arbitrary, so the sort below fixes the display order.
            for (String groupName2 : children.keySet()) {
                this.addChild(new AdGroupItem(groupName2, this, children.get(groupName2)));
            }
            this.refresh();
            Collections.sort(super.children);
        }
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.ad_trash_item);
    }

    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(context, R.drawable.icon_trash_clean_ad_item);
    }

    public AdTrashItem(TrashItem parent) {
        super(parent);
    }
}
