package app.core;

/** A row under a junk category. */
public interface JunkChildItem {
    boolean isChecked();
}
