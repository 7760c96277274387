package app.core;

/** Holds the last text/params config pushed on the scene-params topic. */
public class TextConfigStore {
    private static volatile String config;

    public static void apply(String configJson) {
        config = configJson;
    }
}
