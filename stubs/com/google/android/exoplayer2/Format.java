// Stand-in for ExoPlayer's Format (ExoPlayer is not served): the two fields app.core.MetadataRenderer reads,
// under the R8-shortened names that copy uses.
package com.google.android.exoplayer2;

public final class Format {
    public Object n;
    public long o;
}
