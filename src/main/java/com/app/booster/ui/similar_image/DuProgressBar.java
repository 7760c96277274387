/*
 * Draws a progress arc that spins endlessly while its length grows and shrinks. DuProgressBar
 * reads a size style from its attributes, picks the stroke width and arc size for it, and measures
 * itself from the arc size plus padding. On each size change it rebuilds the paints and centres a
 * square arc box in the padded area. ArcDrawer holds the animation state. Each onDraw calls draw,
 * which advances rotation and sweep by the time since the previous frame, and then invalidate
 * schedules the next frame.
 */
package com.app.booster.ui.similar_image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.app.booster.R;

import app.core.ScreenUtils;

public class DuProgressBar extends View {
    private static final boolean DEBUG = false;
    public static final float DEFAULT_SPEED = 300.0f;
    private static final int MODE_SMALL = 2;
    private static final int MODE_LARGE = 1;
    private static final String TAG = DuProgressBar.class.getSimpleName();
    private ArcDrawer arc;
    private int arcSize;
    private boolean isLarge;

    public DuProgressBar(Context context) {
        this(context, null);
    }

    private void readAttributes(TypedArray typedArray) {
        // Reads attribute index 0 with default 2; only the value 1 selects the large style.
        if (typedArray.getInt(0, 2) == MODE_LARGE) {
            isLarge = true;
        }
        typedArray.recycle();
    }

    private void setupArc(Context context) {
        // The dp values are cast to int before conversion, so the small style uses 1 dp stroke and
        // 19 dp size and the large style 3 dp and 46 dp; only the small style draws the background
        // ring.
        this.arc = new ArcDrawer(ScreenUtils.dp2px(context, (int) (this.isLarge ? 3.33f : 1.33f)), DEFAULT_SPEED, !this.isLarge);
        this.arcSize = ScreenUtils.dp2px(context, (int) (this.isLarge ? 46.0f : 19.66f));
    }

    private void updateArcBounds(int i, int i2) {
        float strokeWidth = this.arc.strokeWidth;
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int i3 = i - paddingLeft - paddingRight;
        int i4 = i2 - paddingTop - paddingBottom;
        // Stroke centreline diameter is the smaller padded side, capped at twice arcSize minus two
        // strokes; for 100 by 100 with no padding, arcSize 46 and stroke 3, this gives min(100,
        // 86) = 86.
        float min = Math.min(Math.min(i3, i4), ((float) (this.arcSize * 2)) - (strokeWidth * 2.0f));
        float f = (((float) i3) - min) / 2.0f;
        float f2 = (((float) i4) - min) / 2.0f;
        // The box is centred by half the leftover space and inset by the stroke width; with the
        // numbers above f = 7, giving left and top 10 and right and bottom 90.
        this.arc.bounds = new RectF(((float) paddingLeft) + f + strokeWidth, ((float) paddingTop) + f2 + strokeWidth, (((float) (paddingLeft + i3)) - f) - strokeWidth, (((float) (paddingTop + i4)) - f2) - strokeWidth);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.arc.draw(canvas);
        // Invalidating from onDraw requests a redraw every frame, which drives the animation.
        invalidate();
    }

    @Override
    public void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        // Desired size is arcSize plus padding on each axis.
        int paddingLeft = this.arcSize + getPaddingLeft() + getPaddingRight();
        int paddingTop = this.arcSize + getPaddingTop() + getPaddingBottom();
        int mode = MeasureSpec.getMode(i);
        int size = MeasureSpec.getSize(i);
        int mode2 = MeasureSpec.getMode(i2);
        int size2 = MeasureSpec.getSize(i2);
        // 1073741824 is MeasureSpec.EXACTLY and Integer.MIN_VALUE is AT_MOST; an UNSPECIFIED spec
        // keeps the desired size.
        if (mode == 1073741824) {
            paddingLeft = size;
        } else if (mode == Integer.MIN_VALUE) {
            paddingLeft = Math.min(paddingLeft, size);
        }
        if (mode2 == 1073741824) {
            paddingTop = size2;
        } else if (mode2 == Integer.MIN_VALUE) {
            paddingTop = Math.min(paddingTop, size2);
        }
        setMeasuredDimension(paddingLeft, paddingTop);
    }

    @Override
    public void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        // Paints are rebuilt before the bounds are computed from the new width and height.
        this.arc.createPaints();
        updateArcBounds(i, i2);
        invalidate();
    }

    public DuProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.isLarge = false;
        readAttributes(context.obtainStyledAttributes(attributeSet, R.styleable.DuProgressBar));
        setupArc(context);
    }

    public static class ArcDrawer {
        public static final float STROKE_LARGE = 3.33f;
        public static final float STROKE_SMALL = 1.33f;
        public static final float FULL_CIRCLE = 360.0f;
        public static final int DELAY_MS = 200;
        public static final int DURATION_MAX = 1000;
        public static final float SIZE_LARGE = 46.0f;
        public static final float SIZE_SMALL = 19.66f;
        public static final float SWEEP_DEFAULT = 300.0f;
        public static final int HALF_CYCLE_MS = 500;
        private int arcColor = -10783828;
        private Paint arcPaint;
        private int backgroundColor = 234881023;
        private Paint backgroundPaint;
        private float strokeWidth;

        public RectF bounds = new RectF();
        /**
         * Rotation rate in degrees per millisecond: 0.3 gives 300 degrees per second, about 4.8
         * degrees per 16 ms frame.
         */
        public float speed = 0.3f;
        public float startAngle = 0.0f;
        /**
         * Minimum arc length, always drawn on top of dynamicSweep.
         */
        public float sweepLength = 16.0f;
        public float dynamicSweep = 0.0f;
        /**
         * Extra sweep at full growth; with the default 300 it is 284, so the drawn arc spans 16 to
         * 300 degrees.
         */
        public float maxSweep;
        public boolean growing = true;
        public int phase = 0;
        public long lastTime = 0;
        public long elapsed = 0;
        private boolean drawBackground;
        private Interpolator interpolator = new AccelerateDecelerateInterpolator();

        public ArcDrawer(float stroke, float sweep) {
            this(stroke, sweep, false);
        }

        public ArcDrawer(float stroke, float sweep, boolean drawBg) {
            strokeWidth = stroke;
            maxSweep = sweep - sweepLength;
            drawBackground = drawBg;
        }

        public void draw(Canvas canvas) {
            // Frame delta: time since the previous draw, which drives both rotation and the sweep
            // phase.
            long uptimeMillis = SystemClock.uptimeMillis() - lastTime;
            lastTime = SystemClock.uptimeMillis();
            startAngle += ((float) uptimeMillis) * speed;
            // Wraps at most once per frame, so startAngle falls back into range only when the
            // frame delta is below 1200 ms.
            if (startAngle > 360.0f) {
                startAngle -= 360.0f;
            }
            // The start is captured before advanceAnimation, which moves startAngle while
            // shrinking, so this frame draws from the angle before that shift.
            float f = startAngle;
            advanceAnimation(uptimeMillis);
            float f2 = sweepLength + dynamicSweep;
            // Paints are created here when draw runs before onSizeChanged has built them.
            if (arcPaint == null || backgroundPaint == null) {
                createPaints();
            }
            canvas.drawArc(bounds, f, f2, false, arcPaint);
            if (drawBackground) {
                // A full circle in the background colour, drawn after the arc.
                canvas.drawArc(bounds, 360.0f, 360.0f, false, backgroundPaint);
            }
        }

        public void createPaints() {
            arcPaint = new Paint();
            arcPaint.setColor(arcColor);
            arcPaint.setAntiAlias(true);
            arcPaint.setStyle(Paint.Style.STROKE);
            arcPaint.setStrokeWidth(strokeWidth);
            backgroundPaint = new Paint();
            backgroundPaint.setColor(backgroundColor);
            backgroundPaint.setAntiAlias(true);
            backgroundPaint.setStyle(Paint.Style.STROKE);
            backgroundPaint.setStrokeWidth(strokeWidth);
        }

        // After a pause, the sweep grows and shrinks alternately over half cycles.
        public void advanceAnimation(long uptimeMillis) {
            // While elapsed is under 200 ms the sweep is held still and the pause time builds up
            // below.
            if (elapsed >= 200) {
                phase += uptimeMillis;
                // Past 500 ms the remainder is kept, the pause restarts and the direction flips;
                // phase 480 plus a delta of 30 gives 510, which becomes 10.
                if (phase > 500) {
                    phase -= 500;
                    elapsed = 0;
                    growing = !growing;
                }
                // Progress runs from 0 to 1 across a half cycle; at 0.5 the accelerate-decelerate
                // curve also gives 0.5, so a growing arc has dynamicSweep 142 with maxSweep 284.
                float progress = phase / 500.0f;
                float interpolation = interpolator.getInterpolation(progress);
                if (growing) {
                    dynamicSweep = maxSweep * interpolation;
                    return;
                }
                float f = maxSweep * (1.0f - interpolation);
                // Shrinking advances the start by exactly the sweep lost, so the leading end
                // (start plus sweep) stays still while the tail catches up.
                startAngle += dynamicSweep - f;
                dynamicSweep = f;
                return;
            }
            elapsed += uptimeMillis;
        }
    }
}
