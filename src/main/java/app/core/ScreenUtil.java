/*
 * Converts dp to pixels through DisplayUtils, and reads or overrides the display density of a
 * context's resources.
 */
package app.core;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

    public static int dpToPx(Context context, int dp) {
        return DisplayUtils.dp2px(context, dp);
    }

    public static int dp2px(Context context, int dp) {
        return DisplayUtils.dp2px(context, dp);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /** Sets the density of the context's display metrics (font scale kept). */
    public static void applyDensity(Context context, float density) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Runs before density changes because it divides by the old value. With density 2,
        // scaledDensity 2.2 and a new density of 3, scaledDensity becomes 3.3.
        metrics.scaledDensity = metrics.scaledDensity / metrics.density * density;
        metrics.density = density;
        // Uses the 160 dpi baseline, so a density of 3 gives 480.
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
