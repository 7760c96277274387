// Stand-in for ExoPlayer's util.Assertions (ExoPlayer is not served): checkNotNull, also under the R8-shortened
// name g that app.core.MetadataRenderer calls.
package com.google.android.exoplayer2.util;

public final class Assertions {
    private Assertions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T g(T reference) {
        return checkNotNull(reference);
    }
}
