package app.core;

/** Kinds of junk a scan reports; the clean screen groups them into its categories. */
public enum TrashCategory {
    APP_MEM, APP_TRASH_FILE, UNINSTALLED_APP, LOG_FILE, THUMBNAIL, TEMP_FILE, EMPTY_FOLDER, APK_FILE,
    LARGE_FILE, AD_FILE, IMAGE_FILE
}
