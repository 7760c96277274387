/*
 * Static date and time helpers built on Calendar, SimpleDateFormat and android.text.format.Time.
 * They parse clock strings, format timestamps and durations, and test whether a time falls in a
 * range, on a given day, or some days back. Patterns, separators, time zone ids and labels all
 * come from StringDecoder.decode, so the exact output text is set there. Every call builds its own
 * Calendar or SimpleDateFormat, so calls share no mutable state.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;

public class TimeUtils {
    private static final String TAG = "";

    /**
     * The only constructor is private, so the class is never instantiated and is used through its
     * static methods.
     */
    private TimeUtils(Context context) {}

    /**
     * 解析时间字符串或转换为毫秒值
     *
     * @param time 时间字符串
     * @return 毫秒值
     */
    public static long parseTimeToMillis(String time) {
        // The string is split once; array[0] becomes the hour and array[1] the minute. Fewer than
        // two parts throws ArrayIndexOutOfBoundsException, and non-numeric parts throw
        // NumberFormatException.
        String[] array = time.split(StringDecoder.decode(""));
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(array[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(array[1]));
        // The date stays today, and the seconds and milliseconds are left at the current instant's
        // values, so only the hour and minute come from the input.
        return calendar.getTimeInMillis();
    }

    /**
     * 格式化毫秒值为日期字符串
     *
     * @param time 毫秒值
     * @return 日期字符串
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDate(long time) {
        SimpleDateFormat smt = new SimpleDateFormat(StringDecoder.decode(""));
        return smt.format(new Date(time));
    }

    /**
     * 按指定格式格式化毫秒值为日期字符串
     * @param time 毫秒值
     * @param format 日期格式
     * @return 日期字符串
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDateWithPattern(long time, String format) {
        SimpleDateFormat smt = new SimpleDateFormat(format);
        return smt.format(new Date(time));
    }

    public static int getRandomDuration() {
        // nextInt(6) yields 0 to 5, so the result is an integer from 5 to 10 inclusive.
        int duration = new Random().nextInt(6) + 5;
        return duration;
    }

    public static String getCurrentHourMinute() {
        Calendar c = Calendar.getInstance();
        TimeZone zone = java.util.TimeZone.getTimeZone(StringDecoder.decode(""));
        c.setTimeZone(zone);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        StringBuilder sb = new StringBuilder();
        sb.append(hour);
        sb.append(StringDecoder.decode(""));
        // Only the minute is zero-padded: minute 5 becomes "05". The hour is appended unpadded.
        if (minute < 10) {
            sb.append(0).append(minute);
        } else {
            sb.append(minute);
        }
        return sb.toString().trim();
    }

    public static String getWeekdayLabel() {
        Calendar c = Calendar.getInstance();
        TimeZone zone = java.util.TimeZone.getTimeZone(StringDecoder.decode(""));
        c.setTimeZone(zone);
        // DAY_OF_WEEK is 1 to 7, turned into a string and matched against decoded labels. If
        // nothing matches, only the builder's initial text is returned.
        String day = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        StringBuilder sb = new StringBuilder(StringDecoder.decode(""));
        if (StringDecoder.decode("").equals(day)) {
            sb.append(StringDecoder.decode(""));
        } else if (StringDecoder.decode("").equals(day)) {
            sb.append(StringDecoder.decode(""));
        } else if (StringDecoder.decode("").equals(day)) {
            sb.append(StringDecoder.decode(""));
        } else if (StringDecoder.decode("").equals(day)) {
            sb.append(StringDecoder.decode(""));
        } else if (StringDecoder.decode("").equals(day)) {
            sb.append(StringDecoder.decode(""));
        } else if (StringDecoder.decode("").equals(day)) {
            sb.append(StringDecoder.decode(""));
        } else if (StringDecoder.decode("").equals(day)) {
            sb.append(StringDecoder.decode(""));
        }
        return sb.toString();
    }

    public static String getCurrentDateString() {
        Calendar c = Calendar.getInstance();
        TimeZone zone = java.util.TimeZone.getTimeZone(StringDecoder.decode(""));
        c.setTimeZone(zone);

        StringBuilder sb = new StringBuilder();
        sb.append(String.valueOf(c.get(Calendar.YEAR)));
        sb.append(StringDecoder.decode(""));
        // Calendar.MONTH is zero-based, so 1 is added; month and day are not zero-padded.
        sb.append(String.valueOf(c.get(Calendar.MONTH) + 1));
        sb.append(StringDecoder.decode(""));
        sb.append(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
        sb.append(StringDecoder.decode(""));

        return sb.toString().trim();
    }

    public static boolean isInTimeRange(String stringStartTime, String stringEndTime) {
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""));
        Date nowDate = new Date(System.currentTimeMillis());
        Calendar curCalendar = Calendar.getInstance();
        Calendar beginCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        try {
            // Formatting now and parsing it back with the same pattern keeps only the fields that
            // pattern holds. The current time then compares on the same footing as the parsed
            // begin and end values.
            curCalendar.setTime(sdf.parse(sdf.format(nowDate)));
            Date beginDate = sdf.parse(stringStartTime);
            Date endDate = sdf.parse(stringEndTime);
            beginCalendar.setTime(beginDate);
            endCalendar.setTime(endDate);
            // An end hour earlier than the begin hour means the range wraps past midnight. Being
            // inside it then means after begin OR before end: with begin hour 22 and end hour 6, a
            // current hour of 23 or 3 matches.
            if (endDate.getHours() < beginDate.getHours()) {
                if (curCalendar.after(beginCalendar) || curCalendar.before(endCalendar)) {
                    PlainLogger.log(TAG, StringDecoder.decode("") + stringStartTime + StringDecoder.decode("")
                            + stringEndTime);
                    return true;
                } else {
                    PlainLogger.log(TAG, StringDecoder.decode("") + stringStartTime + StringDecoder.decode("")
                            + stringEndTime);
                    return false;
                }
            }
            // Same hour with an earlier end minute is also a wrapping range, handled the same way
            // as the case above.
            if ((endDate.getHours() == beginDate.getHours()) && (endDate.getMinutes() < beginDate.getMinutes())) {
                if (curCalendar.after(beginCalendar) || curCalendar.before(endCalendar)) {
                    PlainLogger.log(TAG, StringDecoder.decode("") + stringStartTime + StringDecoder.decode("")
                            + stringEndTime);
                    return true;
                } else {
                    PlainLogger.log(TAG, StringDecoder.decode("") + stringStartTime + StringDecoder.decode("")
                            + stringEndTime);
                    return false;
                }
            }
        } catch (ParseException ex) {

        }
            // Non-wrapping ranges require strictly after begin AND strictly before end, so a time
            // equal to either bound returns false. A swallowed ParseException also lands here,
            // with each calendar as it stood when parsing stopped.
            if (curCalendar.after(beginCalendar) && curCalendar.before(endCalendar)) {
                PlainLogger.log(TAG, StringDecoder.decode("") + stringStartTime + StringDecoder.decode("")
                        + stringEndTime);
                return true;
            } else {
                PlainLogger.log(TAG, StringDecoder.decode("") + stringStartTime + StringDecoder.decode("")
                        + stringEndTime);
                return false;
            }
    }

    /**
     * 判断是否超过 N 天
     *
     * @param time 起始毫秒值
     * @param day 天数
     * @return 是否已超过
     */
    public static boolean hasDaysPassed(long time, int day) {
        // Both instants become whole bucket indexes by integer division by TimeConstants.DAY_MS,
        // counted from the epoch rather than in local days. Two times a few minutes apart on
        // either side of a bucket edge therefore count as 1.
        int startDays = (int) (time / TimeConstants.DAY_MS);
        int endDays = (int) (System.currentTimeMillis() / TimeConstants.DAY_MS);

        int daysPassed = endDays - startDays;
        return daysPassed >= day; // 天数差值/每天毫秒等于天数
    }

    /**
     * 判断小于今天
     *
     * @param timeMills 毫秒值，为0时视为小于今天
     * @return 是否小于今天
     */
    public static boolean isBeforeToday(long timeMills) {
        if (timeMills == 0) {
            return true;
        }
        boolean isBefore = false;
        // Both dates are compared in the default time zone, first by year, then by day of year.
        // Today and any future time return false.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMills);

        int year = calendar.get(Calendar.YEAR);
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);

        Calendar currentCal = Calendar.getInstance();
        currentCal.setTimeInMillis(System.currentTimeMillis());
        int currentYear = currentCal.get(Calendar.YEAR);
        int currentDayOfYear = currentCal.get(Calendar.DAY_OF_YEAR);

        if (currentYear > year || (currentYear == year && currentDayOfYear > dayOfYear)) {
            isBefore = true;
        }
        return isBefore;
    }

    /**
     * 判断是否同一天
     *
     * @param timeMills1 第一个毫秒值
     * @param timeMills2 第二个毫秒值
     * @return 是否同一天
     */
    public static boolean isSameDay(long timeMills1, long timeMills2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(new Date(timeMills1));
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(new Date(timeMills2));

        // All three of year, month and day-of-month must match, read in the default time zone.
        return ((calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR))
                && (calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)) && (calendar1
                .get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH)));
    }

    public static boolean isNotToday(long timeMills) {
        return !isSameDay(timeMills, System.currentTimeMillis());
    }

    public static String formatTime(long time, String format) {
        return formatDateWithPattern(time, format);
    }

    // 补0操作
    public static String padTwoDigits(int i) {
        // Only 0 to 9 get the decoded prefix; 12 stays "12" and a negative such as -3 stays "-3".
        if (i >= 0 && i < 10) {
            return StringDecoder.decode("") + Integer.toString(i);
        } else {
            return "" + i;
        }
    }

    public static String getMonthName(int month) {
        String monthName = "";
        // month is zero-based, as in Calendar.MONTH and Time.month, hence the +1. Values outside 0
        // to 11 give an empty string.
        switch (month + 1) {
            case 1:
                monthName = StringDecoder.decode("");
                break;
            case 2:
                monthName = StringDecoder.decode("");
                break;
            case 3:
                monthName = StringDecoder.decode("");
                break;
            case 4:
                monthName = StringDecoder.decode("");
                break;
            case 5:
                monthName = StringDecoder.decode("");
                break;
            case 6:
                monthName = StringDecoder.decode("");
                break;
            case 7:
                monthName = StringDecoder.decode("");
                break;
            case 8:
                monthName = StringDecoder.decode("");
                break;
            case 9:
                monthName = StringDecoder.decode("");
                break;
            case 10:
                monthName = StringDecoder.decode("");
                break;
            case 11:
                monthName = StringDecoder.decode("");
                break;
            case 12:
                monthName = StringDecoder.decode("");
                break;
        }
        return monthName;
    }

    public static String getWeekdayName(int day) {
        String weekDay = "";
        // Accepts 1 to 7 in Calendar.DAY_OF_WEEK numbering, where 1 is Sunday. Any other value
        // gives an empty string.
        switch (day) {
            case 1:
                weekDay = StringDecoder.decode("");
                break;
            case 2:
                weekDay = StringDecoder.decode("");
                break;
            case 3:
                weekDay = StringDecoder.decode("");
                break;
            case 4:
                weekDay = StringDecoder.decode("");
                break;
            case 5:
                weekDay = StringDecoder.decode("");
                break;
            case 6:
                weekDay = StringDecoder.decode("");
                break;
            case 7:
                weekDay = StringDecoder.decode("");
                break;
        }
        return weekDay;
    }

    public static String formatDuration(int duration) {
        String printDuration;
        // duration is in seconds. Zero or negative input returns a fixed decoded text.
        if (duration <= 0) {
            printDuration = StringDecoder.decode("");
        } else if (duration < 60 * 60) { // < 60分钟
            // Under one hour only minutes and seconds are shown: 125 gives minute 2 and second 5,
            // printed "02" and "05".
            int minute = duration / 60;
            int second = duration % 60;
            printDuration = padTwoDigits(minute) + StringDecoder.decode("") + padTwoDigits(second);
        } else { // >= 60分钟
            int hour = duration / 3600;
            // Hours are capped at two digits; from 360000 seconds (100 hours) up, a fixed decoded
            // text is returned instead.
            if (hour > 99) {
                printDuration = StringDecoder.decode("");
            } else {
                // 3725 gives hour 1, minute 3725 % 3600 / 60 = 2, second 5, each padded to two
                // digits.
                int minute = duration % 3600 / 60;
                int second = duration % 3600 % 60;
                printDuration = padTwoDigits(hour) + StringDecoder.decode("") + padTwoDigits(minute) +
                        StringDecoder.decode("") + padTwoDigits(second);
            }
        }
        return printDuration;
    }

    public static String formatRelativeTime(long timeStamp) {
        String td;

        Time today = new Time();
        today.setToNow();
        Time curday = new Time();
        curday.set(timeStamp);

        if ((today.year == curday.year)
                && (today.month == curday.month) && (today.monthDay == curday.monthDay)) {
            // 今天只显示时分
            String am = StringDecoder.decode("");
            int hour = curday.hour;
            // Only hours above 12 switch the suffix and subtract 12, so 13:05 shows hour 1. Hour
            // 12 keeps the first suffix and shows 12, and hour 0 shows 0.
            if (curday.hour > 12) {
                am = StringDecoder.decode("");
                hour = curday.hour - 12;
            }
            String minute = "" + curday.minute;
            // Single-digit minutes get the decoded prefix so the minute always has two characters.
            if (minute.length() == 1) {
                minute = StringDecoder.decode("") + minute;
            }

            td = hour + StringDecoder.decode("") + minute + am;
        } else {
            // 非今天显示月份和日期
            td = getMonthName(curday.month) + StringDecoder.decode("") + curday.monthDay;
        }

        return td;
    }

}
