/*
 * Gives the one shared instance whatever context is passed. Both checks hand the given context and
 * permission to PermissionUtils.hasPermission, so the two accessor pairs behave alike.
 */
package app.core;

import android.content.Context;

/** Runtime permission checks through one shared instance. */
public class PermissionChecker {

    private static final PermissionChecker INSTANCE = new PermissionChecker();

    public static PermissionChecker getInstance(Context context) {
        return INSTANCE;
    }

    public static PermissionChecker get(Context context) {
        return INSTANCE;
    }

    public boolean hasPermission(Context context, String permission) {
        return PermissionUtils.hasPermission(context, permission);
    }

    public boolean isGranted(Context context, String permission) {
        return PermissionUtils.hasPermission(context, permission);
    }
}
