/*
 * Backs an ExpandableListView of junk categories and their entries, reading check state from the
 * TrashItem rows and mirroring it into collections the caller passes in. The constructor and every
 * toggle run syncState, which rewrites checkedGroups and checkedChildren for a group, so those
 * collections, like expandedStates, are shared with the caller. The scanDone flag is fixed for the
 * adapter's life and decides whether children, check boxes and final sizes show.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.booster.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The junk list: one group per category, one child per entry under it. While the scan runs the
 * groups show the size found so far; once it is done each row has a check box for the clean.
 */
public class JunkExpandableAdapter extends BaseExpandableListAdapter {

    public interface TrashCheckListener {
        void checkTrash();
    }

    private final Context context;
    private final List<JunkCategory> groups;
    /**
     * Holds live progress per group while scanning, matched to groups by index; groups past its
     * end show their own size.
     */
    private final ArrayList<CategoryInfo> infos;
    /**
     * A caller-owned map from group index to expanded flag, updated by the list's expand and
     * collapse callbacks.
     */
    private final HashMap<Integer, Boolean> expandedStates;
    private final boolean scanDone;
    /**
     * A caller-owned list of the indices, as Long, of groups that are both available and checked.
     */
    private final ArrayList<Long> checkedGroups;
    /**
     * A caller-owned table of entry check states per group; rows or entries beyond its bounds are
     * simply not mirrored.
     */
    private final boolean[][] checkedChildren;
    private TrashCheckListener listener;

    public JunkExpandableAdapter(Context context, List<JunkCategory> groups, ArrayList<CategoryInfo> infos,
                                 HashMap<Integer, Boolean> expandedStates, boolean scanDone,
                                 ArrayList<Long> checkedGroups, boolean[][] checkedChildren) {
        this.context = context;
        this.groups = groups;
        this.infos = infos;
        this.expandedStates = expandedStates;
        this.scanDone = scanDone;
        this.checkedGroups = checkedGroups;
        this.checkedChildren = checkedChildren;
        // Brings the shared collections in line with the items before the first draw.
        for (int i = 0; i < groups.size(); i++) {
            syncState(i);
        }
    }

    public void setTrashCheckListener(TrashCheckListener listener) {
        this.listener = listener;
    }

    /**
     * Each category must also be a TrashItem; any other JunkCategory fails this cast.
     */
    private TrashItem item(int group) {
        return (TrashItem) groups.get(group);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int group) {
        // No entries are listed while the scan runs, so an expanded group shows nothing until
        // scanDone.
        return scanDone ? item(group).getChildren().size() : 0;
    }

    @Override
    public Object getGroup(int group) {
        return groups.get(group);
    }

    @Override
    public Object getChild(int group, int child) {
        return item(group).getChildren().get(child);
    }

    @Override
    public long getGroupId(int group) {
        return group;
    }

    @Override
    public long getChildId(int group, int child) {
        return child;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int group, int child) {
        return true;
    }

    @Override
    public void onGroupExpanded(int group) {
        expandedStates.put(group, true);
    }

    @Override
    public void onGroupCollapsed(int group) {
        expandedStates.put(group, false);
    }

    @Override
    public View getGroupView(int group, boolean isExpanded, View view, ViewGroup parent) {
        TrashItem item = item(group);
        view = bind(view, parent, R.layout.item_junk_group, item);
        long size = item.getSize();
        boolean done = true;
        // While scanning, the size and spinner come from the progress info; its checked flag marks
        // the group as finished, which hides the spinner.
        if (!scanDone && group < infos.size()) {
            size = infos.get(group).getSize();
            done = infos.get(group).isChecked();
        }
        ((TextView) view.findViewById(R.id.junk_size)).setText(FileSizeFormatter.format(size));
        view.findViewById(R.id.junk_progress).setVisibility(done ? View.GONE : View.VISIBLE);
        CheckBox box = view.findViewById(R.id.junk_check);
        box.setVisibility(scanDone ? View.VISIBLE : View.GONE);
        // A fresh listener on every bind keeps the click tied to this row's current group and item
        // when the view is recycled.
        box.setOnClickListener(v -> toggle(group, item));
        return view;
    }

    @Override
    public View getChildView(int group, int child, boolean isLast, View view, ViewGroup parent) {
        TrashItem item = item(group).getChildren().get(child);
        view = bind(view, parent, R.layout.item_junk_child, item);
        ((TextView) view.findViewById(R.id.junk_size)).setText(FileSizeFormatter.format(item.getSize()));
        view.findViewById(R.id.junk_check).setOnClickListener(v -> toggle(group, item));
        return view;
    }

    private View bind(View view, ViewGroup parent, int layout, TrashItem item) {
        // The tag holds the layout id, so a recycled group view is never reused as a child row, or
        // the other way round.
        if (view == null || view.getTag() == null || (int) view.getTag() != layout) {
            view = LayoutInflater.from(context).inflate(layout, parent, false);
            view.setTag(layout);
        }
        ((ImageView) view.findViewById(R.id.junk_icon)).setImageDrawable(item.getIcon());
        ((TextView) view.findViewById(R.id.junk_title)).setText(item.getTitle());
        ((CheckBox) view.findViewById(R.id.junk_check)).setChecked(item.isChecked());
        return view;
    }

    /** Flips a row's check box (a group's flips all its entries) and tells the listener. */
    public void toggle(int group, TrashItem item) {
        item.setChecked(!item.isChecked());
        // The group is refreshed whichever row was clicked, before its state is mirrored.
        item(group).refresh();
        syncState(group);
        notifyDataSetChanged();
        if (listener != null) {
            listener.checkTrash();
        }
    }

    private void syncState(int group) {
        TrashItem category = item(group);
        Long key = (long) group;
        // The key is a Long object, so remove(Object) is called; an int here would remove by
        // position instead. Removing first keeps a group listed at most once.
        checkedGroups.remove(key);
        if (category.isAvailable() && category.isChecked()) {
            checkedGroups.add(key);
        }
        List<TrashItem> children = category.getChildren();
        // For example, a group with 5 entries and a row of length 3 mirrors only entries 0 to 2.
        if (group < checkedChildren.length) {
            for (int j = 0; j < children.size() && j < checkedChildren[group].length; j++) {
                checkedChildren[group][j] = children.get(j).isChecked();
            }
        }
    }

    /** @return the size of the checked entries, i.e. what a clean frees */
    public long getTotalSize() {
        long total = 0;
        for (int i = 0; i < groups.size(); i++) {
            total += item(i).getSelectedSize();
        }
        return total;
    }

    public List<TrashFile> getSelectedItems() {
        List<TrashFile> selected = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            // Each group appends its selected files to the same list, in group order.
            item(i).collectSelected(selected);
        }
        return selected;
    }

    public void release() {
        // Drops the listener so later toggles notify no one; the adapter keeps working afterwards.
        listener = null;
    }
}
