package app.core;

/** The red dot on the main screen's last tab: where it sits and how many new items it counts. */
public final class RedDotManager {
    public static int redDotPosition = -1;
    private static int redDotCount;

    private RedDotManager() {
    }

    public static void setTabCount(int tabCount) {
        redDotPosition = tabCount - 1;
    }

    public static int getRedDotCount() {
        return redDotCount;
    }
}
