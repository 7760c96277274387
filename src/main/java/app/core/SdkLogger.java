/*
 * Gathers logging behind static methods; the level methods have empty bodies, so the caller still
 * builds the arguments and they are then dropped.
 */
package app.core;

import android.util.Log;

/**
 * Utility class for log usages; all methods are no-ops.
 */
public class SdkLogger {

    /**
     * Switch of the logger.
     */
    public static final boolean ENABLED = false;

    /**
     * TAG of the SDK log.
     */
    public static final String TAG = "domestic_sdk";

    public static void logVerbose(String tag, String string) {
    }

    public static void logDebug(String tag, String string) {
    }

    public static void logDebugWithCause(String tag, String string, Throwable tr) {
    }

    public static void logDebugCause(String string, Throwable tr) {
    }

    public static void logInfo(String string) {
    }

    public static void logWarning(String tag, String string) {
    }

    public static void logError(String tag, String string) {
    }

    public static void logErrorWithCause(String tag, String string, Throwable tr) {
    }

    public static void logErrorCause(String string, Throwable tr) {
    }

    public static void logEvent(String event, String value) {
        // ENABLED is a compile-time constant, so while it is false this branch and its string
        // concatenation never run; when true, events go to Log.d under TAG as "event: value".
        if (ENABLED) {
            Log.d(TAG, event + ": " + value);
        }
    }
}
