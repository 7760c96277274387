/*
 * Runs an endless scale pulse on one view and restores its normal size when stopped.
 */
package app.core;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

/** The breathing pulse on the clean tab's button that invites a tap. */
public class ScanWaveHelper {
    private ObjectAnimator wave;
    private View target;

    public void startWave(View view) {
        // Stopping first keeps two pulses from running at once and resets the previous view's
        // scale.
        stopWave();
        target = view;
        // Each 1200 ms cycle grows the view to 108% and back.
        wave = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.08f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.08f, 1f));
        wave.setDuration(1200);
        wave.setRepeatCount(ValueAnimator.INFINITE);
        wave.start();
    }

    public void stopWave() {
        if (wave != null) {
            wave.cancel();
            wave = null;
            // Cancel leaves the view at whatever scale it had reached, so both axes are set back
            // to 1.
            target.setScaleX(1f);
            target.setScaleY(1f);
        }
    }
}
