/*
 * Draws three small dots on one horizontal line and lights them in turn on a timer.
 * scheduleHighlights posts three delayed tasks, and each one sets one flag in the painter's lit
 * array and asks for a redraw. onDraw hands the canvas to DotPainter, which picks the active or
 * inactive paint for each dot from those flags. onSizeChanged builds the paints and the dot
 * bounds, so a size change must come before the first draw.
 */
package com.app.booster.ui.wifi.security;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.core.DensityUtils;

/**
 * Shows three dots that light up one after another.
 */
public class ProcessPoints extends View {
    /**
     * Shared drawing state: the posted tasks and updateBounds write to it, and onDraw reads it.
     */
    private DotPainter painter;
    /**
     * Pixel size from DotPainter.DEFAULT_SIZE_DP; it sets the preferred measured size and also
     * caps the span of the dots.
     */
    private int dotSize;
    private boolean animating = true;

    public ProcessPoints(Context context) {
        this(context, null);
    }

    public ProcessPoints(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private void initialize(Context context) {
        float radius = DensityUtils.dp2px(context, DotPainter.DEFAULT_RADIUS_DP);
        painter = new DotPainter(radius);
        dotSize = DensityUtils.dp2px(context, DotPainter.DEFAULT_SIZE_DP);
    }

    /**
     * Fits a square of side diameter in the centre of the padded content area, then insets it by
     * the radius on each side. Example with no padding, a 92x92 view, dotSize 92 and radius 4:
     * diameter = min(92, 92, 176) = 92, left = top = 0, so bounds = (4, 4, 88, 88).
     */
    private void updateBounds(int w, int h) {
        float radius = painter.radius;

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int contentWidth = w - paddingLeft - paddingRight;
        int contentHeight = h - paddingTop - paddingBottom;

        // The cap dotSize * 2 - radius * 2 applies only when both content sides are larger than
        // it; otherwise the smaller side sets the span, which keeps the square inside the padding.
        float diameter = Math.min(Math.min(contentWidth, contentHeight), dotSize * 2 - radius * 2);
        float left = (float) paddingLeft + ((contentWidth - diameter) / 2);
        float top = (float) paddingTop + ((contentHeight - diameter) / 2);

        painter.bounds = new RectF(left + radius, top + radius, left + diameter - radius, top + diameter - radius);
    }

    /**
     * @param duration Total time in milliseconds until the last dot is lit; the dots light up at even steps.
     */
    public void scheduleHighlights(long duration) {
        this.animating = true;

        // Integer division gives thirds: 900 ms lights the dots at 300, 600 and 900 ms, and 1000
        // ms lights them at 333, 666 and 1000 ms. The last task uses duration itself, so it fires
        // exactly at the end.
        long step = duration / 3;

        // View.postDelayed runs the task on the UI thread, so invalidate can be called directly.
        // This class only ever sets the flags to true, so a dot that is lit stays lit on later
        // calls.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                painter.lit[0] = true;

                invalidate();
            }
        }, step);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                painter.lit[1] = true;

                invalidate();
            }
        }, step * 2);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                painter.lit[2] = true;

                invalidate();
            }
        }, duration);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With true, each dot is coloured by its lit flag; with false, all three are drawn dim.
        if(animating){
            painter.drawDots(canvas, true);
        }else{
            painter.drawDots(canvas, false);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int defaultWidth = dotSize + getPaddingLeft() + getPaddingRight();
        int defaultHeight = dotSize + getPaddingTop() + getPaddingBottom();

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        //Measure Width
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            //Must be this size
            width = widthSpecSize;
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            width = Math.min(defaultWidth, widthSpecSize);
        } else {
            //Be whatever you want
            width = defaultWidth;
        }

        //Measure Height
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            //Must be this size
            height = heightSpecSize;
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            height = Math.min(defaultHeight, heightSpecSize);
        } else {
            //Be whatever you want
            height = defaultHeight;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Fresh Paint objects are made on every size change, and drawDots depends on them being
        // set.
        painter.initPaints();

        //Update the dot bounds if the size of the view changed.
        updateBounds(w, h);
    }

    public class DotPainter {
        public static final float DEFAULT_RADIUS_DP = 2f;
        public static final float DEFAULT_SIZE_DP = 46f;

        private Paint activePaint;
        private Paint inactivePaint;

        /**
         * ARGB colours; the 0x77 alpha of the inactive colour makes unlit dots partly transparent.
         */
        private int activeColor = 0xff00e4e8;
        private int inactiveColor = 0x7700a9f9;

        private boolean[] lit = {false, false, false};

        private float radius;
        public RectF bounds = new RectF();

        public DotPainter(float radius) {
            super();
            this.radius = radius;
        }

        /**
         * The dots sit on the vertical centre of the bounds, and the outer two are pulled in by
         * radius * 2 from the edges. With bounds (4, 4, 88, 88) and radius 4: centre 46, width 84,
         * leftX = 46 - 42 + 8 = 12 and rightX = 46 + 42 - 8 = 80, so the dots are at x = 12, 46
         * and 80.
         */
        public void drawDots(Canvas canvas, boolean trigger) {
            float centerX = bounds.centerX();
            float centerY = bounds.centerY();

            float leftX = (centerX - bounds.width() / 2) + radius * 2;
            float rightX = centerX + bounds.width() / 2 - radius * 2;

            if(trigger){
                canvas.drawCircle(leftX, centerY, radius, lit[0] ? activePaint : inactivePaint);
                canvas.drawCircle(centerX, centerY, radius, lit[1] ? activePaint : inactivePaint);
                canvas.drawCircle(rightX, centerY, radius, lit[2] ? activePaint : inactivePaint);
            }else {
                canvas.drawCircle(leftX, centerY, radius, inactivePaint);
                canvas.drawCircle(centerX, centerY, radius, inactivePaint);
                canvas.drawCircle(rightX, centerY, radius, inactivePaint);
            }
        }

        public void initPaints() {
            activePaint = new Paint();
            activePaint.setColor(activeColor);
            activePaint.setAntiAlias(true);
            activePaint.setStyle(Paint.Style.FILL);

            inactivePaint = new Paint();
            inactivePaint.setColor(inactiveColor);
            inactivePaint.setAntiAlias(true);
            inactivePaint.setStyle(Paint.Style.FILL);
        }
    }
}
