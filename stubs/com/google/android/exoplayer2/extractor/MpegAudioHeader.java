// Stand-in for ExoPlayer's extractor.MpegAudioHeader (ExoPlayer is not served): the fields app.core.XingSeekMap reads.
package com.google.android.exoplayer2.extractor;

public final class MpegAudioHeader {
    public int sampleRate;
    public int frameSize;
    public int samplesPerFrame;
}
