package app.core;

/** Vendor checks the code asks for by purpose, answered by RomDetector (the vendor table, A..T). */
public class RomUtils {

    /** Huawei's WebView keeps its data (and lock file) in a second directory of its own. */
    public static boolean hasAltWebViewDir() {
        return RomDetector.isRomA();
    }

    public static boolean isMiui() {
        return RomDetector.isRomC();
    }
}
