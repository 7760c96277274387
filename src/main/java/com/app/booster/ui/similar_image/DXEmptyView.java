/*
 * A TextView that centres its text in its bounds from construction, with setTips setting the
 * message from a string resource.
 */
package com.app.booster.ui.similar_image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.StringRes;

/** The centred tip shown when a list is empty. */
public class DXEmptyView extends TextView {

    public DXEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setTips(@StringRes int tips) {
        setText(tips);
    }
}
