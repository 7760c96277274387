// Stand-in for ExoPlayer's FormatHolder (ExoPlayer is not served): the format field, under its R8-shortened name.
package com.google.android.exoplayer2;

public final class FormatHolder {
    public Format c;
}
