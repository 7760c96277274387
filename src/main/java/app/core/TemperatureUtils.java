package app.core;

import android.content.Context;

import java.util.Locale;

/** Temperatures in the unit the user picked (AppPrefs). */
public class TemperatureUtils {

    /** @return the number only, e.g. "36.5", in the user's unit */
    public static String getTemperatureText(Context context, double celsius) {
        double value = AppPrefs.getInstance().isTempUnitCelsius() ? celsius : celsius * 9 / 5 + 32;
        return String.format(Locale.US, "%.1f", value);
    }

    public static String getTemperatureUnit(Context context) {
        return AppPrefs.getInstance().isTempUnitCelsius() ? "\u2103" : "\u2109";
    }
}
