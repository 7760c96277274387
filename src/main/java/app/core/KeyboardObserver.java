/*
 * Watches an activity's decor view for layout changes to report the soft keyboard. On each layout
 * it measures how much of the view's height lies below the visible display frame; more than a
 * quarter of the height counts as shown. The listener hears only about changes. For example, a
 * height of 2000 with the visible bottom at 1200 gives 800, which is above 500, so shown.
 */
package app.core;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/** Tells an activity when the soft keyboard shows or hides, with its height in pixels. */
public class KeyboardObserver {
    public interface Listener {
        void onKeyboardChanged(boolean shown, int height);
    }

    public static void observe(Activity activity, Listener listener) {
        View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts false, so the first report comes only when the keyboard appears.
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int height = root.getHeight() - visible.bottom;
                boolean now = height > root.getHeight() / 4;
                if (now != shown) {
                    shown = now;
                    listener.onKeyboardChanged(now, height);
                }
            }
        });
    }
}
