/*
 * Stacks a DuProgressBar above a TextView in a centred vertical column, built in code. Only the
 * text can be changed afterwards, through setLoadingText.
 */
package com.app.booster.ui.similar_image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

/** A spinning arc over a line of text, shown while a scan starts. */
public class DXLoadingInside extends LinearLayout {
    private final TextView text;

    public DXLoadingInside(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Added before the text, so the bar sits above it in the vertical column.
        addView(new DuProgressBar(context));
        text = new TextView(context);
        addView(text);
    }

    public void setLoadingText(@StringRes int resId) {
        text.setText(resId);
    }
}
