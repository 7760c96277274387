package app.core;

/** Build switches of the ad code: SDK platform ids in use; load even when a direct load is set. */
public class AdFlags {
    public static boolean enabled = true;
    public static boolean forceLoad;
}
