// Stand-in for the outside widget library's RippleTextView (not served): a plain TextView button
// without the ripple animation.
package com.xxxy.domestic.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RippleTextView extends AppCompatTextView {

    public RippleTextView(Context context) {
        super(context);
    }

    public RippleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Stops the ripple; this stand-in runs none. */
    public void release() {
    }
}
