// Stand-in for ExoPlayer's RendererCapabilities (ExoPlayer is not served): its create(formatSupport), R8-shortened.
package com.google.android.exoplayer2;

public interface RendererCapabilities {
    static int a(int formatSupport) {
        return formatSupport;
    }
}
