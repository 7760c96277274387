/*
 * Reads screen size and density from a context's DisplayMetrics and converts dp to pixels. The
 * methods without a context use the application from BoostApplication.getInstance(). Several
 * methods are aliases of one another, such as getWidth for getScreenWidth and dpToPx and toPx for
 * dp2px.
 */
package app.core;

import android.content.Context;
import android.util.DisplayMetrics;

import com.app.booster.app.BoostApplication;

/** Screen sizes and dp/px conversion; the no-argument forms read the application's display. */
public class DisplayUtils {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return getScreenWidth(BoostApplication.getInstance());
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getWidth() {
        return getScreenWidth();
    }

    public static int getScreenHeight() {
        return metrics(BoostApplication.getInstance()).heightPixels;
    }

    public static float getDensity() {
        return metrics(BoostApplication.getInstance()).density;
    }

    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel; for example, 10 dp at density 2.75 is 27.5, which becomes
        // 28.
        return Math.round(dp * metrics(context).density);
    }

    public static int dpToPx(Context context, int dp) {
        // The int dp widens to float, so this gives the same result as dp2px.
        return dp2px(context, dp);
    }

    public static int toPx(Context context, int dp) {
        return dp2px(context, dp);
    }

    /** Express ad height: 0 lets the ad take the height of its content. */
    public static int getExpressHeight() {
        return 0;
    }
}
