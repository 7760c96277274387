/*
 * Draws a straight progress track and indicator segments with rounded ends, sized from a
 * LinearProgressIndicatorSpec. adjustCanvas must run before fillTrack or fillIndicator each frame:
 * it centres the origin on the bar, applies mirroring and show/hide growth, clips to the track,
 * and stores the width, thickness and corner radius that the fill methods read.
 */
package app.core;

import com.google.android.material.color.MaterialColors;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.google.android.material.progressindicator.LinearProgressIndicatorSpec;

public final class LinearIndicatorDelegate extends IndicatorDrawingDelegate<LinearProgressIndicatorSpec> {

    /**
     * Clip width from the latest adjustCanvas call; 300 applies only before the first call.
     */
    private float drawableWidth = 300f;
    private float cornerRadius;
    private float indicatorThickness;

    public LinearIndicatorDelegate(@NonNull LinearProgressIndicatorSpec spec) {
        super(spec);
    }

    /**
     * Draws a cap of width cornerRadius just beyond position: a rectangle between the two arc
     * centres plus quarter circles above and below it. Start caps point toward negative x as
     * drawn, and end caps are rotated 180 degrees so they point outward. Height 8 with radius 4
     * gives m = n = 0, so two quarters form a half circle.
     */
    private static void drawRoundedBarEnds(@NonNull Canvas canvas, @NonNull Paint paint, float height, float cornerRadius, float position, boolean reversed, @NonNull RectF circularArcRectF) {
        canvas.save();
        canvas.translate(position, 0f);
        if (!reversed) {
            canvas.rotate(180f);
        }
        float m = -height / 2f + cornerRadius;
        float n = height / 2f - cornerRadius;
        canvas.drawRect(-cornerRadius, m, 0f, n, paint);
        canvas.save();
        canvas.translate(0f, m);
        canvas.drawArc(circularArcRectF, 180f, 90f, true, paint);
        canvas.restore();
        canvas.translate(0f, n);
        canvas.drawArc(circularArcRectF, 180f, -90f, true, paint);
        canvas.restore();
    }

    @Override
    public void adjustCanvas(@NonNull Canvas canvas, @FloatRange(from = 0.0, to = 1.0) float progress) {
        Rect drawableBounds = canvas.getClipBounds();
        drawableWidth = drawableBounds.width();
        float trackHeight = spec.trackThickness;
        // Puts the centre line half the spare height below the middle, so the track sits on the
        // bottom edge: height 20 and thickness 4 give y = 18, and the track spans 16 to 20.
        canvas.translate(drawableBounds.width() / 2f, drawableBounds.height() / 2f + Math.max(0f, (drawableBounds.height() - spec.trackThickness) / 2f));
        if (spec.drawHorizontallyInverse) {
            canvas.scale(-1f, 1f);
        }
        if ((drawable.isShowing() && spec.showAnimationBehavior == 1) || (drawable.isHiding() && spec.hideAnimationBehavior == 2)) {
            canvas.scale(1f, -1f);
        }

        if (drawable.isShowing() || drawable.isHiding()) {
            // Keeps the thinner bar against one edge of the track band: thickness 4 at progress
            // 0.5 shifts by -1, and progress 1 shifts by 0.
            canvas.translate(0f, (spec.trackThickness * (progress - 1f)) / 2f);
        }
        canvas.clipRect(-drawableWidth / 2f, -trackHeight / 2f, drawableWidth / 2f, trackHeight / 2f);

        indicatorThickness = spec.trackThickness * progress;
        // Both values scale with progress, so the bar vanishes at 0.
        cornerRadius = spec.trackCornerRadius * progress;
    }

    @Override
    public void fillIndicator(@NonNull Canvas canvas, @NonNull Paint paint, @FloatRange(from = 0.0, to = 1.0) float startFraction, @FloatRange(from = 0.0, to = 1.0) float endFraction, @ColorInt int color) {
        if (startFraction == endFraction) return;

        // Maps fractions onto the span between the inset ends so the caps stay inside the width:
        // width 300 with radius 4 maps 0 to -146 and 1 to 146, and the caps reach ±150.
        float startPosition = -drawableWidth / 2f + cornerRadius + ((drawableWidth - cornerRadius * 2f) * startFraction);
        float endPosition = -drawableWidth / 2f + cornerRadius + ((drawableWidth - cornerRadius * 2f) * endFraction);

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(color);

        canvas.drawRect(startPosition, -indicatorThickness / 2f, endPosition, indicatorThickness / 2f, paint);
        RectF rect = new RectF(-cornerRadius, -cornerRadius, cornerRadius, cornerRadius);

        drawRoundedBarEnds(canvas, paint, indicatorThickness, cornerRadius, startPosition, true, rect);
        drawRoundedBarEnds(canvas, paint, indicatorThickness, cornerRadius, endPosition, false, rect);
    }

    @Override
    public void fillTrack(@NonNull Canvas canvas, @NonNull Paint paint) {
        // Composites the drawable's alpha into the track colour, so fading the drawable also fades
        // the track.
        int trackColor = MaterialColors.compositeARGBWithAlpha(spec.trackColor, drawable.getAlpha());
        float startPosition = -drawableWidth / 2f + cornerRadius;
        float endPosition = -startPosition;

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(trackColor);

        canvas.drawRect(startPosition, -indicatorThickness / 2f, endPosition, indicatorThickness / 2f, paint);
        RectF rect = new RectF(-cornerRadius, -cornerRadius, cornerRadius, cornerRadius);

        drawRoundedBarEnds(canvas, paint, indicatorThickness, cornerRadius, startPosition, true, rect);
        drawRoundedBarEnds(canvas, paint, indicatorThickness, cornerRadius, endPosition, false, rect);
    }

    @Override
    public int getPreferredHeight() {
        return spec.trackThickness;
    }

    @Override
    public int getPreferredWidth() {
        return -1;
    }
}
