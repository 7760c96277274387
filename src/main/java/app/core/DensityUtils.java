/*
 * Converts dp to px by delegating to DisplayUtils; the int overload uses the application context.
 * pxToDp divides by the display density and rounds to the nearest whole dp.
 */
package app.core;

import android.content.Context;

import com.app.booster.app.BoostApplication;

public class DensityUtils {

    public static int dp2px(int dp) {
        return DisplayUtils.dp2px(BoostApplication.getInstance(), dp);
    }

    public static int dp2px(Context context, float dp) {
        return DisplayUtils.dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DisplayUtils.dp2px(context, dp);
    }

    /**
     * Example: 300 px at density 2.0 gives 150 dp, and 301 px gives 150.5, which Math.round turns
     * into 151.
     */
    public static int pxToDp(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
