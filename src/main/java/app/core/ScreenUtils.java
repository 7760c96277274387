/*
 * Forwards screen width and dp-to-pixel conversion to DisplayUtils; its two conversion methods
 * give the same result.
 */
package app.core;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return DisplayUtils.getScreenWidth(context);
    }

    public static int dpToPx(Context context, int dp) {
        return DisplayUtils.dp2px(context, dp);
    }

    public static int dp2px(Context context, int dp) {
        return DisplayUtils.dp2px(context, dp);
    }
}
