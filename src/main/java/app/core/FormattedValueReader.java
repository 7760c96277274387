/*
 * Formats an id into one of two preset path patterns, reads that file's text through FileUtils and
 * parses the trimmed text as a long. Both readers follow the same steps. Each returns 0 when the
 * text is empty or when any step throws, including a malformed number.
 */
package app.core;

import android.text.TextUtils;

/**
 * 按格式拼接后读取数值，失败时返回 0
 */
public class FormattedValueReader {

    private static final String SECOND_FORMAT =
        StringDecoder.decode("");
    private static final String FIRST_FORMAT =
        StringDecoder.decode("");

    public static long readFirstValue(int id) {
        long value = 0L;
        try {
            String source = String.format(FIRST_FORMAT, id);
            String result = FileUtils.readTextFile(source);
            if (!TextUtils.isEmpty(result)) {
                // Trimming drops surrounding whitespace such as a trailing newline, so text like
                // "123\n" parses as 123.
                value = Long.valueOf(result.trim());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return value;
    }

    public static long readSecondValue(int id) {
        long value = 0L;
        try {
            String source = String.format(SECOND_FORMAT, id);
            String result = FileUtils.readTextFile(source);
            if (!TextUtils.isEmpty(result)) {
                value = Long.valueOf(result.trim());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return value;
    }
}
