// Stand-in for ExoPlayer's util.Log (ExoPlayer is not served): warnings go to android.util.Log.
package com.google.android.exoplayer2.util;

public final class Log {
    private Log() {
    }

    public static void w(String tag, String message) {
        android.util.Log.w(tag, message);
    }
}
