/*
 * Builds an MP3 seeker from a Xing header frame. create reads the flags and frame count, and reads
 * the data size and a 100-entry table only when both of their flags are set. Without them, the map
 * knows only the duration and cannot seek. Entry i of the table gives the byte position at i
 * percent of the duration, scaled to 0..256 of dataSize. getSeekPoints turns a time into a byte
 * offset by linear interpolation in this table, and getTimeUs does the reverse.
 */
package app.core;

import com.google.android.exoplayer2.extractor.MpegAudioHeader;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.SeekPoint;
import com.google.android.exoplayer2.extractor.mp3.Seeker;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;
import androidx.annotation.Nullable;

public final class XingSeekMap implements Seeker {

    @Nullable
    private final long[] seekTable;
    private final long dataSize;
    private final long durationUs;
    private final long dataStart;
    private final long endPosition;
    private final int headerSize;

    private static final String TAG = "XingSeeker";

    @Nullable
    public static XingSeekMap create(
        long inputLength, long position, MpegAudioHeader mpegAudioHeader, ParsableByteArray frame) {
        int samplesPerFrame = mpegAudioHeader.samplesPerFrame;
        int sampleRate = mpegAudioHeader.sampleRate;
        int flags = frame.readInt();
        // Bit 0 marks a frame count as present. Without it, the duration is unknown and null is
        // returned.
        if ((flags & 1) != 1) {
            return null;
        }

        int frameCount = frame.readUnsignedIntToInt();
        // A zero frame count would give zero duration, so null is returned. As a result,
        // durationUs is nonzero wherever it is later used as a divisor.
        if (frameCount == 0) {
            return null;
        }

        // Multiplies frame count by samples per frame and divides by sample rate, in microseconds.
        // For example, 1000 frames of 1152 samples at 44100 Hz give about 26.12 s.
        long durationUs =
            Util.scaleLargeTimestamp(frameCount, 1000000L * samplesPerFrame, sampleRate);
        // Both the byte-count flag (2) and the table flag (4) are needed. If either is missing,
        // the map cannot seek.
        if ((flags & (2 | 4)) != (2 | 4)) {
            return new XingSeekMap(position, mpegAudioHeader.frameSize, durationUs);
        }

        long dataSize = frame.readUnsignedInt();
        long[] seekTable = new long[100];
        for (int i = 0; i < 100; i++) {
            // Each entry is one unsigned byte, so it ranges from 0 to 255.
            seekTable[i] = frame.readUnsignedByte();
        }

        // A length of -1 means unknown. A mismatch is only logged, and the header's dataSize is
        // still used.
        if (inputLength != -1L && inputLength != position + dataSize) {
            Log.w(TAG, "XING data size mismatch: " + inputLength + ", " + (position + dataSize));
        }

        return new XingSeekMap(position, mpegAudioHeader.frameSize, durationUs, dataSize, seekTable);
    }

    private XingSeekMap(long dataStart, int headerSize, long durationUs) {
        this(dataStart, headerSize, durationUs, -1L, /* seekTable= */ null);
    }

    private XingSeekMap(
        long dataStart,
        int headerSize,
        long durationUs,
        long dataSize,
        @Nullable long[] seekTable) {
        this.dataStart = dataStart;
        this.headerSize = headerSize;
        this.durationUs = durationUs;
        this.seekTable = seekTable;
        this.dataSize = dataSize;
        // An unknown data size also makes the end position unknown (-1).
        endPosition = dataSize != -1L ? dataStart + dataSize : -1L;
    }

    @Override
    public boolean isSeekable() {
        return seekTable != null;
    }

    @Override
    public SeekMap.SeekPoints getSeekPoints(long timeUs) {
        if (!isSeekable()) {
            // Without a table, every seek goes to time 0 at the first byte after the header frame.
            return new SeekMap.SeekPoints(new SeekPoint(0, dataStart + headerSize));
        }

        timeUs = Util.constrainValue(timeUs, 0, durationUs);
        double percent = (timeUs * 100.0) / durationUs;
        double offsetPercent;
        if (percent <= 0.0) {
            offsetPercent = 0.0;
        } else if (percent >= 100.0) {
            // 256 on the table scale is the end of the data.
            offsetPercent = 256.0;
        } else {
            int scale = (int) percent;
            long[] seekTable = Assertions.checkNotNull(this.seekTable);

            double lower = seekTable[scale];
            // After the last entry, interpolation runs toward 256. For example, at 42.5% with
            // entries 100 and 110, offsetPercent is 105, which is 105/256 of dataSize.
            double upper = (scale == 99) ? 256.0 : seekTable[scale + 1];
            // Linearly interpolate between the two surrounding entries in the seek table.
            offsetPercent = lower + (percent - scale) * (upper - lower);
        }

        long offsetBytes = Math.round((offsetPercent / 256.0) * dataSize);
        // Ensure our seek position doesn't go outside of the current stream's bounds.
        offsetBytes =
            Util.constrainValue(offsetBytes, headerSize, dataSize - 1);
        long seekPosition = dataStart + offsetBytes;
        return new SeekMap.SeekPoints(new SeekPoint(timeUs, seekPosition));
    }

    @Override
    public long getTimeUs(long position) {
        long offsetBytes = position - dataStart;
        // Positions at or before the end of the header frame map to time 0, as does every position
        // when the map cannot seek.
        if (!isSeekable() || offsetBytes <= headerSize) {
            return 0;
        }
        long[] seekTable = Assertions.checkNotNull(this.seekTable);
        double offsetPercent = (offsetBytes * 256.0) / dataSize;
        // Use binary search to find the position in the seek table that bounds position.
        int nextTableIndex = Util.binarySearchFloor(seekTable, (long) offsetPercent, true, true);

        // Interpolate in seek table to calculate approximate time. See getSeekPoints.
        long previousTimeUs = timeForPercent(nextTableIndex);
        long previousPosition = seekTable[nextTableIndex];
        long nextTimeUs = timeForPercent(nextTableIndex + 1);
        long nextPosition =
            (nextTableIndex == 99) ? 256 : seekTable[nextTableIndex + 1];
        // When neighbouring entries are equal, the fraction is set to 0 to avoid dividing by zero.
        double positionFraction =
            (previousPosition == nextPosition)
                ? 0
                : (offsetPercent - previousPosition) / (nextPosition - previousPosition);
        return previousTimeUs + Math.round(positionFraction * (nextTimeUs - previousTimeUs));
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public long getEndPosition() {
        return endPosition;
    }

    private long timeForPercent(int percent) {
        // For a percent from 0 to 100 this gives a time from 0 to durationUs; index 100 is reached
        // when nextTableIndex is 99.
        return (durationUs * percent) / 100;
    }
}
