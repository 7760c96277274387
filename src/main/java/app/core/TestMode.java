package app.core;

/** How a network test was opened; its name travels in the intents. */
public enum TestMode {
    OUTER_FUNC
}
