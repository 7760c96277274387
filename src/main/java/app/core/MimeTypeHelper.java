package app.core;

import android.webkit.MimeTypeMap;

public class MimeTypeHelper {

    /** @return the MIME type of a file name by its extension, or null when unknown */
    public static String getMimeType(String name) {
        String ext = FileNameUtils.getExtension(name);
        return ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    }
}
