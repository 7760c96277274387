/*
 * Draws a faint full ring and a brighter quarter arc behind the TextView's centred text.
 * showScanning drives angle from 0 to 360 every 1.5 seconds without end, and each update redraws
 * so the arc turns. releaseAnim stops the animation, and the arc then stays at its last angle. The
 * centre text comes from setStatusRes or setSizeValue.
 */
package com.app.booster.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/** The clean tab's big circle: the junk size (value and smaller unit) or a status, inside a ring whose arc turns. */
public class CleanAnimView extends TextView {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator spin;
    private float angle;

    public CleanAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        ring.setStyle(Paint.Style.STROKE);
        ring.setColor(Color.WHITE);
    }

    /** Starts the turning arc. */
    public void showScanning() {
        // Cancelling first keeps a repeated call from leaving an older animator running alongside
        // the new one.
        releaseAnim();
        spin = ValueAnimator.ofFloat(0f, 360f);
        spin.setDuration(1500);
        spin.setRepeatCount(ValueAnimator.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        spin.addUpdateListener(animation -> {
            angle = (float) animation.getAnimatedValue();
            invalidate();
        });
        spin.start();
    }

    public void setStatusRes(int resId) {
        setText(resId);
    }

    public void setSizeValue(String value, String unit) {
        SpannableString text = new SpannableString(value + unit);
        // Shrinks only the unit to 40% size. For "12.5" and "MB", the span covers indexes 4 to 6.
        text.setSpan(new RelativeSizeSpan(0.4f), value.length(), text.length(), 0);
        setText(text);
    }

    /**
     * Can be called again, or before any scan; a null animator is skipped.
     */
    public void releaseAnim() {
        if (spin != null) {
            spin.cancel();
            spin = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is 1/40 of the shorter side. For a 400 px view that gives a 10 px stroke and
        // a 190 px radius, which keeps the stroke inside the view.
        float stroke = Math.min(getWidth(), getHeight()) / 40f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        ring.setStrokeWidth(stroke);
        ring.setAlpha(90);
        canvas.drawCircle(cx, cy, radius, ring);
        ring.setAlpha(255);
        // Canvas angles start at three o'clock, so subtracting 90 makes angle 0 begin at the top.
        // The sweep is a fixed 90 degrees.
        canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, angle - 90, 90, false, ring);
        // The ring is drawn before super, so the text paints on top of it.
        super.onDraw(canvas);
    }
}
