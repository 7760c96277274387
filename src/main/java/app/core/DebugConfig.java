package app.core;

/** Switches for the app's debug logging; off in this build. */
public final class DebugConfig {
    public static final boolean DEBUG = false;

    public static final boolean enabled = DEBUG;

    private DebugConfig() {
    }
}
