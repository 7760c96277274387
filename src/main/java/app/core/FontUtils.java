package app.core;

import android.content.Context;
import android.graphics.Typeface;

/** The typeface of a text style (the app ships no font of its own). */
public final class FontUtils {
    private FontUtils() {
    }

    public static Typeface getTypeface(Context context, int style) {
        return Typeface.defaultFromStyle(style);
    }
}
