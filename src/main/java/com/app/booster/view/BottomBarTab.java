/*
 * Construction goes through create. It resolves the two colour resources to colour values once and
 * keeps the two icon ids. It then builds a centred label and calls setChecked(false), so a new tab
 * starts in its normal look. setChecked swaps both the text colour and the icon drawn above the
 * label. release lets the same tab be attached to another bar.
 */
package com.app.booster.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/** One tab of the main screen's bottom bar: a label over an icon, each with a normal and a checked look. */
public class BottomBarTab extends LinearLayout {
    private final TextView label;
    /**
     * These colour fields hold resolved colour ints, while the icon fields below keep drawable
     * resource ids.
     */
    private final int color;
    private final int checkedColor;
    private final int icon;
    private final int checkedIcon;

    private BottomBarTab(Context context, @StringRes int title, @ColorRes int color, @ColorRes int checkedColor,
                         @DrawableRes int icon, @DrawableRes int checkedIcon) {
        super(context);
        this.color = ContextCompat.getColor(context, color);
        this.checkedColor = ContextCompat.getColor(context, checkedColor);
        this.icon = icon;
        this.checkedIcon = checkedIcon;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        label = new TextView(context);
        label.setText(title);
        label.setGravity(Gravity.CENTER);
        addView(label);
        // Without this call, the label would keep the default text colour and show no icon until a
        // tab is first checked.
        setChecked(false);
    }

    public static BottomBarTab create(Context context, @StringRes int title, @ColorRes int color, @ColorRes int checkedColor,
                                      @DrawableRes int icon, @DrawableRes int checkedIcon) {
        return new BottomBarTab(context, title, color, checkedColor, icon, checkedIcon);
    }

    public void setChecked(boolean checked) {
        label.setTextColor(checked ? checkedColor : color);
        // The icon goes in the top slot, so it draws above the text; the other three slots are
        // cleared with 0.
        label.setCompoundDrawablesWithIntrinsicBounds(0, checked ? checkedIcon : icon, 0, 0);
    }

    /** Detaches the tab from its bar so the bar can be built again. */
    public void release() {
        // A view can have only one parent, so adding it to a new bar while still attached would
        // throw IllegalStateException.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
