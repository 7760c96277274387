package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.app.booster.app.BoostApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** A node of the junk list: a category, a group, or one entry; sorted by size, largest first. */
public abstract class TrashItem implements JunkCategory, JunkChildItem, Comparable<TrashItem> {
    protected final Context context = BoostApplication.getInstance();
    protected final TrashItem parent;
    protected final List<TrashItem> children = new ArrayList<>();
    protected boolean checked = true;
    protected boolean expanded;
    protected long size;

    public TrashItem(TrashItem parent) {
        this.parent = parent;
    }

    public abstract String getTitle();

    public abstract Drawable getIcon();

    /** Takes this node's entries out of a scan result; each category picks its kinds. */
    public void groupAdFiles(Map<TrashCategory, List<TrashFile>> groupedFiles) {
    }

    /** Adds one child row per entry of the given kinds, largest first. */
    protected void addFiles(Map<TrashCategory, List<TrashFile>> groupedFiles, TrashCategory... kinds) {
        for (TrashCategory kind : kinds) {
            List<TrashFile> files = groupedFiles.get(kind);
            if (files != null) {
                for (TrashFile file : files) {
                    addChild(new TrashFileItem(file, this));
                }
            }
        }
        refresh();
        Collections.sort(children);
    }

    @Override
    public void setSession(Map<TrashCategory, List<TrashFile>> files) {
        children.clear();
        size = 0;
        checked = true;
        groupAdFiles(files);
        refresh();
    }

    @Override
    public boolean isAvailable() {
        return !children.isEmpty();
    }

    @Override
    public List<TrashItem> getChildren() {
        return children;
    }

    public void addChild(TrashItem child) {
        children.add(child);
    }

    /** Recomputes size and checked state from the children: checked when all of them are. */
    public void refresh() {
        if (children.isEmpty()) {
            return;
        }
        long total = 0;
        boolean all = true;
        for (TrashItem child : children) {
            child.refresh();
            total += child.size;
            all &= child.checked;
        }
        size = total;
        checked = all;
    }

    public long getSize() {
        return size;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    /** Checks or unchecks this node and everything under it. */
    public void setChecked(boolean checked) {
        this.checked = checked;
        for (TrashItem child : children) {
            child.setChecked(checked);
        }
    }

    public long getSelectedSize() {
        if (children.isEmpty()) {
            return checked ? size : 0;
        }
        long total = 0;
        for (TrashItem child : children) {
            total += child.getSelectedSize();
        }
        return total;
    }

    /** Adds the checked entries under this node to {@code out}. */
    public void collectSelected(List<TrashFile> out) {
        for (TrashItem child : children) {
            child.collectSelected(out);
        }
    }

    @Override
    public int compareTo(TrashItem other) {
        return Long.compare(other.size, size);
    }
}
