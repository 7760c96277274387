/*
 * Inflates one settings row into a parent list and keeps references to its summary text and its
 * switch. The switch cannot be clicked by itself, so the row's click listener decides what a tap
 * does. The caller then calls setChecked, which changes the switch and tells the change listener
 * both the old and new state, but only when they differ.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.app.booster.R;

/** A settings row with a title, a summary and a switch, added to its parent list. */
public class SwitchSettingItem {
    /**
     * Called only after setChecked has really changed the switch, with the state before and after
     * the change.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean oldEnabled, boolean newEnabled);
    }

    private final TextView summaryView;
    private final CompoundButton switchView;
    private final OnCheckedChangeListener listener;

    /**
     * Private so that rows are made only through create, which also inflates, fills and attaches
     * the view.
     */
    private SwitchSettingItem(View row, OnCheckedChangeListener listener) {
        this.summaryView = row.findViewById(R.id.setting_item_summary);
        this.switchView = row.findViewById(R.id.setting_item_switch);
        this.listener = listener;
    }

    public static SwitchSettingItem create(ViewGroup parent, boolean checked, @StringRes int title,
                                           OnCheckedChangeListener listener, View.OnClickListener clickListener) {
        // Inflated with attachToRoot false so the row can be set up before addView puts it into
        // the parent.
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_switch_setting, parent, false);
        ((TextView) row.findViewById(R.id.setting_item_title)).setText(title);
        SwitchSettingItem item = new SwitchSettingItem(row, listener);
        // The initial state is set directly on the switch and not through setChecked, so the
        // listener is not told about it.
        item.switchView.setChecked(checked);
        // A tap on the switch itself would flip it without going through setChecked. Making it
        // unclickable leaves the row's click listener as the only way to toggle it.
        item.switchView.setClickable(false);
        row.setOnClickListener(clickListener);
        parent.addView(row);
        return item;
    }

    public void setSummary(@StringRes int summary) {
        summaryView.setText(summary);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    public void setChecked(boolean checked) {
        boolean old = switchView.isChecked();
        // An unchanged state sets nothing and skips the listener, so calling this again with the
        // current value has no effect.
        if (old != checked) {
            switchView.setChecked(checked);
            listener.onCheckedChanged(old, checked);
        }
    }
}
