package app.core;

/**
 * The app's hidden strings stay hidden: nothing is decoded here.
 * Each call hands back its argument unchanged.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String value) {
        return value;
    }
}
