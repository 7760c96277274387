package app.core;

/** Beside BitmapSaveTask: told when the bitmap is saved, or when saving was cancelled after an error. */
public interface SaveCallback {
    void onSaved();

    void onCancelled();
}
