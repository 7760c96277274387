/*
 * Holds durations in milliseconds, each built from the one before it, plus a series of strings
 * produced by StringDecoder.decode when the class is first initialized.
 */
package app.core;

public class TimeConstants {

    public static final long SECOND_MS = 1000;
    /**
     * 60 * 1000 = 60000. An hour is then 3600000, a day 86400000 and a week 604800000. SECOND_MS
     * is a long, so each product is computed as a long.
     */
    public static final long MINUTE_MS = 60 * SECOND_MS;
    public static final long HOUR_MS = 60 * MINUTE_MS;
    public static final long DAY_MS = 24 * HOUR_MS;
    public static final long WEEK_MS = 7 * DAY_MS;

    /**
     * Ten minutes is 600000 and half an hour 1800000.
     */
    public static final long TEN_MINUTES_MS = 10 * MINUTE_MS;
    public static final long HALF_HOUR_MS = 30 * MINUTE_MS;

    /**
     * Each string is computed once, in declaration order, during class initialization. An
     * exception from decode would make that initialization fail, and later uses of the class would
     * fail as well.
     */
    public static final String CONSTANT_1 = StringDecoder.decode("");
    public static final String CONSTANT_2 = StringDecoder.decode("");
    public static final String CONSTANT_3 = StringDecoder.decode("");
    public static final String CONSTANT_4 = StringDecoder.decode("");
    public static final String CONSTANT_5 = StringDecoder.decode("");
    public static final String CONSTANT_6 = StringDecoder.decode("");
    public static final String CONSTANT_7 = StringDecoder.decode("");
    public static final String CONSTANT_8 = StringDecoder.decode("");
    public static final String CONSTANT_9 = StringDecoder.decode("");
    public static final String CONSTANT_10 = StringDecoder.decode("");
    public static final String CONSTANT_11 = StringDecoder.decode("");
    public static final String CONSTANT_12 = StringDecoder.decode("");
    public static final String CONSTANT_13 = StringDecoder.decode("");
    public static final String CONSTANT_14 = StringDecoder.decode("");
    public static final String CONSTANT_15 = StringDecoder.decode("");
    public static final String CONSTANT_16 = StringDecoder.decode("");
    public static final String CONSTANT_17 = StringDecoder.decode("");
    public static final String CONSTANT_18 = StringDecoder.decode("");
    public static final String CONSTANT_19 = StringDecoder.decode("");
    public static final String CONSTANT_20 = StringDecoder.decode("");
    public static final String CONSTANT_21 = StringDecoder.decode("");
    public static final String CONSTANT_22 = StringDecoder.decode("");
    public static final String CONSTANT_23 = StringDecoder.decode("");
    public static final String CONSTANT_24 = StringDecoder.decode("");
    public static final String CONSTANT_25 = StringDecoder.decode("");
    public static final String CONSTANT_26 = StringDecoder.decode("");
    public static final String CONSTANT_27 = StringDecoder.decode("");
    public static final String CONSTANT_28 = StringDecoder.decode("");
    public static final String CONSTANT_29 = StringDecoder.decode("");

}
