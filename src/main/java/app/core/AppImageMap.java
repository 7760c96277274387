package app.core;

import java.util.HashMap;
import java.util.Map;

/** The images of the quick-clean apps, by package name. It holds no entries. */
public class AppImageMap {
    private static final Map<String, String> IMAGES = new HashMap<>();

    public static Map<String, String> getAll() {
        return IMAGES;
    }
}
