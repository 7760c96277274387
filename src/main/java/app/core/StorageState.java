package app.core;

import android.os.Environment;

/** The state of the shared external storage. */
public final class StorageState {
    private StorageState() {
    }

    public static boolean isWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
