package app.core;

/** Beside BitmapSaveTask: why a bitmap could not be saved. */
public class SaveException extends Exception {
    public SaveException(Throwable cause) {
        super(cause);
    }
}
