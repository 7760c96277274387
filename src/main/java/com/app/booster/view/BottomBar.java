package com.app.booster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.core.OnTabSelectedListener;

/** The main screen's bottom bar: a row of tabs, one checked, with a red dot count on the tool tab. */
public class BottomBar extends LinearLayout {
    private final List<BottomBarTab> tabs = new ArrayList<>();
    private OnTabSelectedListener listener;
    private int currentItem = -1;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addTab(BottomBarTab tab) {
        int index = tabs.size();
        tabs.add(tab);
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        tab.setOnClickListener(v -> setCurrentItem(index));
    }

    public BottomBarTab getTab(int index) {
        return tabs.get(index);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int index) {
        if (index < 0 || index >= tabs.size() || index == currentItem) {
            return;
        }
        currentItem = index;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setChecked(i == index);
        }
        if (listener != null) {
            listener.onTabSelected(index);
        }
    }

    /** Shows the count of new items as the bar's description; 0 clears it. */
    public void showRedDot(int count) {
        setContentDescription(count > 0 ? String.valueOf(count) : null);
    }
}
