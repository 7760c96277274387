// Stand-in for ExoPlayer's BaseRenderer (ExoPlayer is not served): the members app.core.MetadataRenderer overrides
// and calls. There is no stream: a read finds nothing.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

public abstract class BaseRenderer {
    public static final int RESULT_NOTHING_READ = -3;
    private final int trackType;
    private final FormatHolder formatHolder = new FormatHolder();

    public BaseRenderer(int trackType) {
        this.trackType = trackType;
    }

    public int getTrackType() {
        return trackType;
    }

    public abstract void onPositionReset(long positionUs, boolean joining);

    public abstract void onStreamChanged(Format[] formats, long offsetUs);

    public abstract int supportsFormat(Format format);

    public abstract void render(long positionUs, long elapsedRealtimeUs);

    public abstract boolean isEnded();

    public abstract boolean isReady();

    public abstract void onDisabled();

    protected final FormatHolder getFormatHolder() {
        formatHolder.format = null;
        return formatHolder;
    }

    protected final int readSource(FormatHolder formatHolder, DecoderInputBuffer buffer, boolean formatRequired) {
        return RESULT_NOTHING_READ;
    }

    /** Whether a format with the given DRM data is supported: only formats without DRM are. */
    protected static boolean supportsFormatDrm(Object drmSessionManager, Object drmInitData) {
        return drmInitData == null;
    }
}
