/*
 * Draws a translucent black track across the whole view, then a coloured rectangle from the left
 * whose width is progress over maxProgress. Each setter stores its value and invalidates, so the
 * next onDraw uses it.
 */
package com.app.booster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A flat horizontal progress bar over a light track. */
public class FLProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progressColor = Color.rgb(0x60, 0x82, 0xe6);
    private int progress;
    private int maxProgress = 100;

    public FLProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** @param rgb red, green and blue, 0-255 */
    public void setProgressColor(int[] rgb) {
        // The array needs at least three entries; the values are passed to Color.rgb as given.
        progressColor = Color.rgb(rgb[0], rgb[1], rgb[2]);
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(0x1F000000);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(progressColor);
        // Clamped at 1, so progress past the maximum fills the bar, and a maximum of 0 or less
        // draws no fill. For example, 30 of 120 fills a quarter of the width.
        float done = maxProgress <= 0 ? 0 : Math.min(1f, (float) progress / maxProgress);
        canvas.drawRect(0, 0, getWidth() * done, getHeight(), paint);
    }
}
