// Stand-in for ExoPlayer's RendererCapabilities (ExoPlayer is not served): its create(formatSupport).
package com.google.android.exoplayer2;

public interface RendererCapabilities {
    static int create(int formatSupport) {
        return formatSupport;
    }
}
