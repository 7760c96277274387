package app.core;

import java.util.Locale;

public class FileNameUtils {

    /** @return the lower-case text after the name's last dot, or null when there is none */
    public static String getExtension(String path) {
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        return dot > slash && dot < path.length() - 1 ? path.substring(dot + 1).toLowerCase(Locale.US) : null;
    }
}
