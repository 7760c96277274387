/*
 * Draws an expanding-ripple effect. initRadar reads styled attributes and builds one shared Paint.
 * It then adds count RippleCircle children, each centered in this layout, and gives each circle
 * two scale animators and one alpha animator. Each animator repeats forever, and circle i is
 * delayed by i × duration/count. All animators sit in one AnimatorSet. start shows the circles and
 * starts the set, stop ends it, and the running flag keeps both from acting twice. Every circle
 * draws with the same Paint, so setRadarColor recolors all of them at once.
 */
package com.app.booster.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.app.booster.R;

import java.util.ArrayList;

import app.core.StringDecoder;

public class RadarView extends RelativeLayout {

    private static final int DEFAULT_DURATION = 3000;
    private static final float DEFAULT_SCALE = 6.0f;
    private static final int DEFAULT_COUNT = 6;
    private static final int DEFAULT_STYLE = 0;

    private Paint paint;
    private int color;
    private float strokeWidth;
    private float radius;
    private int duration;
    private int count;
    private int delay;
    private float maxScale;
    private int style;
    private RelativeLayout.LayoutParams layoutParams;
    private ArrayList<Animator> animators;
    private AnimatorSet animatorSet;
    private ArrayList<RippleCircle> circles = new ArrayList<>();
    private boolean running = false;

    public RadarView(Context context) {
        super(context);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRadar(context, attrs);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRadar(context, attrs);
    }

    private void initRadar(Context context, AttributeSet attrs) {
        // In the layout editor preview nothing is built, so no children or animators exist there.
        if (isInEditMode()) return;

        // Styled attributes are required; a null AttributeSet throws instead of falling back to
        // defaults.
        if (attrs == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        // Attributes are read by index from the RippleBackground styleable, with resource or
        // constant defaults. The array is recycled only after every value has been read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RippleBackground);
        color = typedArray.getColor(0, getResources().getColor(R.color.rippelColor));

        strokeWidth = typedArray.getDimension(5, getResources().getDimension(R.dimen.rippleStrokeWidth));
        radius = typedArray.getDimension(2, getResources().getDimension(R.dimen.rippleRadius));
        duration = typedArray.getInt(1, DEFAULT_DURATION);
        count = typedArray.getInt(3, DEFAULT_COUNT);
        maxScale = typedArray.getFloat(4, DEFAULT_SCALE);
        style = typedArray.getInt(6, DEFAULT_STYLE);
        typedArray.recycle();
        // Stagger between circles. For example, the defaults give 3000/6 = 500 ms, so the six
        // circles start at 0, 500, 1000, 1500, 2000 and 2500 ms.
        delay = duration / count;

        paint = new Paint();
        paint.setAntiAlias(true);
        //stroke or fill
        if (style == DEFAULT_STYLE) {
            strokeWidth = 0;
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
        }
        paint.setColor(color);

        // 根据最大的圆和strokeWidth设置宽和高
        int rippleWidth = (int) ((radius + strokeWidth) * 2);
        int rippleHeight = (int) ((radius + strokeWidth) * 2);
        layoutParams = new RelativeLayout.LayoutParams(rippleWidth, rippleHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, TRUE);
        // The set's duration and interpolator apply to every child animator, so each one runs for
        // the full duration.
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animators = new ArrayList<>();

        // 创建水波纹
        for (int i = 0; i < count; i++) {
            final RippleCircle rippleView = new RippleCircle(getContext());
            addView(rippleView, layoutParams);
            circles.add(rippleView);

            // 用ObjectAnimator设置动画
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleView, StringDecoder.decode(""), 1.0f, maxScale);
            scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleXAnimator.setStartDelay(i * delay);
            animators.add(scaleXAnimator);

            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleView, StringDecoder.decode(""), 1.0f, maxScale);
            scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleYAnimator.setStartDelay(i * delay);
            animators.add(scaleYAnimator);

            // Opacity falls from 1 to 0 over the same span, so each circle fades out as it reaches
            // full size.
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rippleView, StringDecoder.decode(""), 1.0f, 0f);
            alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);
            alphaAnimator.setStartDelay(i * delay);
            animators.add(alphaAnimator);
        }
        // All animators are started together; only their start delays spread the circles out.
        animatorSet.playTogether(animators);
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Circles are created INVISIBLE and are shown only here. stop ends the set but does not hide
     * them again.
     */
    public void start() {
        if (!isRunning()) {
            for (RippleCircle rippleCircle : circles) {
                rippleCircle.setVisibility(View.VISIBLE);
            }
            animatorSet.start();
            running = true;
        }
    }

    public void stop() {
        if (isRunning()) {
            animatorSet.end();
            running = false;
        }
    }

    /**
     * The Paint is shared, so one setColor call plus invalidating each circle redraws every ripple
     * in the new color.
     */
    public void setRadarColor(int color) {
        this.paint.setColor(color);
        for (RippleCircle ripleCircle : circles) {
            ripleCircle.invalidate();
        }
    }

    public class RippleCircle extends View {

        public RippleCircle(Context context) {
            super(context);
            setVisibility(View.INVISIBLE);
        }

        @Override
        public void onDraw(Canvas canvas) {
            // The circle is centered in the child and inset by strokeWidth so the stroke stays
            // inside its bounds. For example, a 132 px child gives radius 66 and draws a circle of
            // radius 64.
            int radius = Math.min(getWidth(), getHeight()) / 2;
            canvas.drawCircle(radius, radius, radius - strokeWidth, paint);
        }
    }
}
