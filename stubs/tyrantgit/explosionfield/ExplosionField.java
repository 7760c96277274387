// Stand-in for the outside ExplosionField library (not served): the overlay it attaches to a screen
// draws nothing until asked to explode a view, and the callers never ask, so this one draws nothing.
package tyrantgit.explosionfield;

import android.app.Activity;
import android.view.View;

public class ExplosionField extends View {

    public ExplosionField(Activity activity) {
        super(activity);
    }

    /** Attaches an explosion overlay to the activity's window. */
    public static ExplosionField attach2Window(Activity activity) {
        return new ExplosionField(activity);
    }
}
