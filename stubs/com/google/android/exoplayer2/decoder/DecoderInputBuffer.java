// Stand-in for ExoPlayer's DecoderInputBuffer (ExoPlayer is not served): the members app.core.MetadataRenderer
// uses, under the R8-shortened names of that copy (l = subsample offset, f = time, d = data, g = ensure space, h = flip).
package com.google.android.exoplayer2.decoder;

import java.nio.ByteBuffer;

public class DecoderInputBuffer {
    public long l;
    public long f;
    public ByteBuffer d;
    private boolean endOfStream;
    private boolean decodeOnly;

    public void clear() {
        endOfStream = decodeOnly = false;
        if (d != null) {
            d.clear();
        }
    }

    public boolean isEndOfStream() {
        return endOfStream;
    }

    public boolean isDecodeOnly() {
        return decodeOnly;
    }

    public void g(int length) {
        if (d == null || d.capacity() < length) {
            d = ByteBuffer.allocate(length);
        }
    }

    public final void h() {
        if (d != null) {
            d.flip();
        }
    }
}
