/*
 * Splits a progress indicator's painting from its drawable. A subclass given a spec of type S
 * reports its preferred size, adjusts the canvas for the current progress, and fills the track and
 * the indicator segments between two fractions in a given color.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/** Beside LinearIndicatorDelegate: Material 1.3's package-private progressindicator.DrawingDelegate. */
public abstract class IndicatorDrawingDelegate<S> {
    protected final S spec;
    /**
     * This class never sets it; it stays null until assigned from outside or by a subclass.
     */
    protected IndicatorDrawable drawable;

    public IndicatorDrawingDelegate(S spec) {
        this.spec = spec;
    }

    public abstract int getPreferredWidth();

    public abstract int getPreferredHeight();

    public abstract void adjustCanvas(Canvas canvas, float progress);

    public abstract void fillIndicator(Canvas canvas, Paint paint, float startFraction, float endFraction, int color);

    public abstract void fillTrack(Canvas canvas, Paint paint);

    /** The drawable being drawn (Material's DrawableWithAnimatedVisibilityChange). */
    public abstract static class IndicatorDrawable extends Drawable {
        public abstract boolean isShowing();

        public abstract boolean isHiding();
    }
}
