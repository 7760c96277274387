// Stand-in for ExoPlayer's extractor.SeekMap (ExoPlayer is not served): what app.core.XingSeekMap implements.
package com.google.android.exoplayer2.extractor;

public interface SeekMap {
    boolean isSeekable();

    long getDurationUs();

    SeekPoints getSeekPoints(long timeUs);

    final class SeekPoints {
        public final SeekPoint first;

        public SeekPoints(SeekPoint point) {
            this.first = point;
        }
    }
}
