// Stand-in for ExoPlayer's DecoderInputBuffer (ExoPlayer is not served): the members app.core.MetadataRenderer uses.
package com.google.android.exoplayer2.decoder;

import java.nio.ByteBuffer;

public class DecoderInputBuffer {
    public long subsampleOffsetUs;
    public long timeUs;
    public ByteBuffer data;
    private boolean endOfStream;
    private boolean decodeOnly;

    public void clear() {
        endOfStream = decodeOnly = false;
        if (data != null) {
            data.clear();
        }
    }

    public boolean isEndOfStream() {
        return endOfStream;
    }

    public boolean isDecodeOnly() {
        return decodeOnly;
    }

    /**
     * Unlike ExoPlayer, a new buffer drops bytes already written and ignores the current position.
     */
    public void ensureSpaceForWrite(int length) {
        if (data == null || data.capacity() < length) {
            data = ByteBuffer.allocate(length);
        }
    }

    public final void flip() {
        if (data != null) {
            data.flip();
        }
    }
}
