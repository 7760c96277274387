package app.core;

import android.view.View;

/** Work on a view. */
public class ViewUtils {
    /** Runs the task on the view's thread once the view is attached (after its layout pass). */
    public static void postOnView(View view, Runnable task) {
        view.post(task);
    }
}
