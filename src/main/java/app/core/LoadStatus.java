package app.core;

/** How an image load ended. */
public enum LoadStatus {
    LOADED, FAILED
}
