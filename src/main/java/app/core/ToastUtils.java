/*
 * Shows a short toast from any thread by posting it to the main thread with the application
 * context.
 */
package app.core;

import android.widget.Toast;

import com.app.booster.app.BoostApplication;

public class ToastUtils {

    public static void show(CharSequence text) {
        HandlerUtils.runOnMain(() -> Toast.makeText(BoostApplication.getInstance(), text, Toast.LENGTH_SHORT).show());
    }
}
