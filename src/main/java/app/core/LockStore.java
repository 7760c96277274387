/*
 * Stores the locked packages as one string set in the private "app_lock" preferences, which
 * LockConfig and LockManager share for their own keys.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/** The packages the user has locked. */
public class LockStore {
    private static final String KEY_LOCKED = "locked_packages";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_lock", Context.MODE_PRIVATE);
    }

    public static Set<String> getLockedPackages(Context context) {
        // Returns a copy, since the set returned by getStringSet must not be modified; callers may
        // change the copy freely.
        return new HashSet<>(prefs(context).getStringSet(KEY_LOCKED, new HashSet<>()));
    }

    public static void lockPackage(Context context, String packageName) {
        // Reads a copy, changes it and writes the whole set back; locking an app twice or
        // unlocking one not locked leaves the set unchanged.
        Set<String> locked = getLockedPackages(context);
        locked.add(packageName);
        prefs(context).edit().putStringSet(KEY_LOCKED, locked).apply();
    }

    public static void unlockPackage(Context context, String packageName) {
        Set<String> locked = getLockedPackages(context);
        locked.remove(packageName);
        prefs(context).edit().putStringSet(KEY_LOCKED, locked).apply();
    }
}
