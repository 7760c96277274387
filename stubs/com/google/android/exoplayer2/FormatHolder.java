// Stand-in for ExoPlayer's FormatHolder (ExoPlayer is not served): the format field.
package com.google.android.exoplayer2;

public final class FormatHolder {
    public Format format;
}
