package app.core;

import android.content.Context;

/** Reads a string-array resource by its name; no such resource gives an empty list. */
public class ResourceListLoader {
    public static String[] load(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "array", context.getPackageName());
        return id == 0 ? new String[0] : context.getResources().getStringArray(id);
    }
}
