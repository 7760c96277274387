package app.core;

/** The global ads switch the loaders check before each request: off when the main config turned ads off. */
public class AdHelper {
    private static final AdHelper instance = new AdHelper();
    private static volatile boolean disabled;

    public static AdHelper getInstance() {
        return instance;
    }

    /** Re-reads the switch from {@link AdPolicy}. */
    public static void refresh() {
        disabled = !AdPolicy.isAdEnabled();
    }

    public static void refreshState() {
        refresh();
    }

    public static boolean isDisabled() {
        return disabled;
    }

    public static boolean isAdDisabled() {
        return disabled;
    }

    public static boolean isAdBlocked() {
        return disabled;
    }

    public static boolean isEnabled() {
        return !disabled;
    }
}
