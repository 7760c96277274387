/*
 * Maps a file name to a supported format by its suffix, falling back to JSON with a warning when
 * none matches, and derives a temporary-file suffix from the format.
 */
package app.core;

import com.airbnb.lottie.utils.Logger;

public enum FileFormat {
    JSON(".json"),
    ZIP(".zip");
    
    public final String extension;

    FileFormat(String extension) {
        this.extension = extension;
    }

    public static FileFormat forFile(String file) {
        for (FileFormat type : FileFormat.values()) {
            if (file.endsWith(type.extension)) {
                return type;
            }
        }
        Logger.warning("Unable to find correct extension for " + file);
        return JSON;
    }

    public String tempExtension() {
        // For example, ZIP gives ".temp.zip".
        return ".temp" + extension;
    }

    @Override
    public String toString() {
        return extension;
    }
}
