package app.core;

/**
 * The app's hidden strings stay hidden: nothing is decrypted here.
 * Each call hands back its argument unchanged.
 */
public final class StringDecryptor {
    private StringDecryptor() {
    }

    public static String decrypt(String value) {
        return value;
    }
}
