// Stand-in for ExoPlayer's extractor.mp3 Seeker (ExoPlayer is not served): what app.core.XingSeekMap implements.
package com.google.android.exoplayer2.extractor.mp3;

import com.google.android.exoplayer2.extractor.SeekMap;

public interface Seeker extends SeekMap {
    long getTimeUs(long position);

    long getEndPosition();
}
