package app.core;

import android.util.Pair;

import java.util.Locale;

/** Byte counts for display: below 1024 in B, then KB, MB, GB (1024 steps) with one decimal. */
public class FileSizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    /** @return number and unit, e.g. 1536 → ("1.5", "KB") */
    public static Pair<String, String> splitSize(long bytes) {
        int unit = 0;
        double value = bytes;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        String number = unit == 0 ? String.valueOf(bytes) : String.format(Locale.US, "%.1f", value);
        return new Pair<>(number, UNITS[unit]);
    }

    public static Pair<String, String> formatSizeWithUnit(long bytes) {
        return splitSize(bytes);
    }

    /** @return e.g. "1.5KB" */
    public static String format(long bytes) {
        Pair<String, String> size = splitSize(bytes);
        return size.first + size.second;
    }

    public static String formatSize(long bytes) {
        return format(bytes);
    }

    public static String toDisplayString(long bytes) {
        return format(bytes);
    }
}
