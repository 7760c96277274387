// Stand-in for ExoPlayer's Format (ExoPlayer is not served): the two fields app.core.MetadataRenderer reads.
package com.google.android.exoplayer2;

public final class Format {
    public Object drmInitData;
    public long subsampleOffsetUs;
}
