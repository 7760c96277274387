/*
 * A ViewPager whose paging can be switched off at runtime. While scrollable is false, both touch
 * hooks log and return false. The pager then neither steals gestures from its children nor turns
 * swipes into page changes. setScrollable changes the flag at any time, and it starts as true.
 */
package com.app.booster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.core.PlainLogger;
import app.core.StringDecoder;

public class NoScrollViewPager extends ViewPager {
    private static final String pagerTag = StringDecoder.decode("");
    private boolean scrollable = true;

    public NoScrollViewPager(@NonNull Context context) {
        this(context, null);
    }

    public NoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Logs the current flag on every intercept check, which runs for each touch event that
        // passes through the pager.
        PlainLogger.log(pagerTag, StringDecoder.decode("") + scrollable);
        if (!scrollable) {
            // Returning false here lets the child pages receive the whole gesture.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        PlainLogger.log(pagerTag, StringDecoder.decode("") + scrollable);
        if (!scrollable) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
