/*
 * Draws a progress arc that grows clockwise from the top over the time span passed to start, and
 * redraws itself each frame until the sweep reaches a full turn. The inner ProgressRing reads and
 * clears the outer view's running, startTime and duration fields while drawing, so start must set
 * them before any animated draw. The view asks for a fixed dp diameter plus padding, and
 * onSizeChanged fits the ring's square bounds into whatever size it gets.
 */
package com.app.booster.ui.wifi.security;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.core.DensityUtils;

public class DuProgressBar extends View {
    public static final float FULL_ANGLE = 360f;

    private ProgressRing ring;

    private boolean running = false;
    private long startTime;
    private long duration = 0;
    private int diameter;

    public class ProgressRing {
        public static final float DEFAULT_SIZE = 46;
        public static final float DEFAULT_STROKE_WIDTH = 3;

        private float strokeWidth;
        private Paint arcPaint;
        private Paint trackPaint;
        private int arcColor = 0xFF00E4E8;
        private int trackColor = 0x0DFFFFFF;

        public RectF bounds = new RectF();
        public float sweepAngle = 0f;
        public float maxAngle;

        public ProgressRing(float strokeWidth, float maxAngle) {
            this.strokeWidth = strokeWidth;
            this.maxAngle = maxAngle;
        }

        public float getStrokeWidth() {
            return strokeWidth;
        }

        /**
         * Creates the paints lazily if onSizeChanged has not run yet, recomputes the sweep from
         * the clock while running, and stops the animation once the sweep reaches 360. The arc
         * starts at -90 degrees, the top of the circle.
         */
        public void draw(Canvas canvas) {
            if (arcPaint == null || trackPaint == null) {
                initPaints();
            }

            if (running) {
                updateSweep();
            }

            if (sweepAngle >= FULL_ANGLE) {
                running = false;
            }

            canvas.drawArc(bounds, -90, sweepAngle, false, arcPaint);
        }

        public void initPaints() {
            arcPaint = new Paint();
            arcPaint.setColor(arcColor);
            arcPaint.setAntiAlias(true);
            arcPaint.setStyle(Paint.Style.STROKE);
            arcPaint.setStrokeWidth(strokeWidth);

            trackPaint = new Paint();
            trackPaint.setColor(trackColor);
            trackPaint.setAntiAlias(true);
            trackPaint.setStyle(Paint.Style.STROKE);
            trackPaint.setStrokeWidth(strokeWidth);
        }

        /**
         * Maps elapsed time linearly to degrees: with duration 2000 ms and 500 ms elapsed, the
         * sweep is 500 / 2000 * 360 = 90.
         */
        public void updateSweep() {
            long curTime = System.currentTimeMillis();
            sweepAngle = (curTime - startTime) / (float) duration * FULL_ANGLE;
        }
    }

    public DuProgressBar(Context context) {
        this(context, null);
    }

    public DuProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle(context);
    }

    /**
     * While the timer is still running, the next draw recomputes the sweep from the clock, so the
     * full ring set here only sticks once running is false.
     */
    public void completeRing() {
        ring.sweepAngle = 360;
        invalidate();
    }

    public void start(long duration) {
        this.duration = duration;
        running = true;
        startTime = System.currentTimeMillis();
        invalidate();
    }

    /**
     * Converts the 3 dp stroke and the 46 dp size to pixels; diameter then drives both onMeasure
     * and layoutRing.
     */
    private void initStyle(Context context) {
        float strokeWidth = DensityUtils.dpToPx(context, ProgressRing.DEFAULT_STROKE_WIDTH);
        ring = new ProgressRing(strokeWidth, FULL_ANGLE);

        diameter = DensityUtils.dpToPx(context, ProgressRing.DEFAULT_SIZE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Invalidating after each draw schedules the next frame, and that is what keeps the
        // animation moving without a timer.
        if (running) {
            ring.draw(canvas);
            invalidate();
        } else {
            ring.draw(canvas);
        }
    }

    /**
     * Wants diameter plus padding on each axis: EXACTLY takes the given size, AT_MOST takes the
     * smaller of the two, and anything else takes the wanted size. With diameter 138 px, 10 px
     * padding per side and AT_MOST 120, width is min(158, 120) = 120.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = 0;
        int measuredHeight = 0;

        int extraWidth = getPaddingLeft() + getPaddingRight();
        int extraHeight = getPaddingTop() + getPaddingBottom();

        int maxWidth = diameter + extraWidth;
        int maxHeight = diameter + extraHeight;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            measuredWidth = Math.min(maxWidth, widthSize);
        } else {
            measuredWidth = maxWidth;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            measuredHeight = Math.min(maxHeight, heightSize);
        } else {
            measuredHeight = maxHeight;
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldW, int oldH) {
        super.onSizeChanged(width, height, oldW, oldH);
        ring.initPaints();
        layoutRing(width, height);
    }

    /**
     * Takes the largest square that fits the padded area, capped at twice the diameter minus two
     * strokes, and centres it. It then insets every edge by one stroke so the stroke stays inside.
     * For a 200x120 px padded area, stroke 9 and diameter 138: side = min(120, 258) = 120, x
     * offset = 40 + left padding, and the arc box is 102 px square.
     */
    private void layoutRing(int w, int h) {
        float strokeWidth = ring.getStrokeWidth();
        int pl = getPaddingLeft();
        int pr = getPaddingRight();
        int pt = getPaddingTop();
        int pb = getPaddingBottom();
        int availableWidth = w - pl - pr;
        int availableHeight = h - pb - pt;
        float min = Math.min(availableWidth, availableHeight);
        float max = diameter * 2 - strokeWidth * 2;
        float minValue = Math.min(min, max);

        float xOffset = (availableWidth - minValue) / 2f + pl;
        float yOffset = (availableHeight - minValue) / 2f + pt;

        RectF bounds = new RectF();
        bounds.left = xOffset + strokeWidth;
        bounds.top = yOffset + strokeWidth;
        bounds.right = xOffset + minValue - strokeWidth;
        bounds.bottom = yOffset + minValue - strokeWidth;

        ring.bounds = bounds;
    }
}
