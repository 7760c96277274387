package app.core;

import android.graphics.Typeface;

public class TypefaceUtils {

    /** @param style {@link Typeface#NORMAL}, BOLD, ITALIC or BOLD_ITALIC */
    public static Typeface get(int style) {
        return Typeface.defaultFromStyle(style);
    }
}
