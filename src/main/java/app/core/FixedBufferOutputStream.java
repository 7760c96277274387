/*
 * Writes bytes into a caller-supplied array slice, starting at offset and never going past
 * capacity. wrap attaches an array only while none is attached, and release detaches it only when
 * given that same array. write copies to offset plus position and then advances position.
 */
package app.core;

import java.io.IOException;

public class FixedBufferOutputStream extends OutputStreamBase {
    public byte[] buffer = null;
    public int offset = 0;
    public int capacity = 0;
    public int position = 0;

    public FixedBufferOutputStream() {
    }

    public FixedBufferOutputStream(byte[] buffer, int offset, int capacity) {
        this.wrap(buffer, offset, capacity);
    }

    public final int getPosition() {
        if (this.position < 0) {
            this.position = Integer.MAX_VALUE;
        }
        return this.position;
    }

    public boolean release(byte[] buffer) {
        if (buffer == this.buffer) {
            this.buffer = null;
            this.offset = 0;
            this.capacity = 0;
            this.position = 0;
            return true;
        }
        return false;
    }

    public boolean wrap(byte[] buffer, int offset, int capacity) {
        if (this.buffer != null) {
            return false;
        }
        // For example, a 16-byte array with offset 4 accepts capacity 12 but rejects capacity 13.
        if (buffer == null
                || buffer.length < offset + capacity) {
            return false;
        }

        this.buffer = buffer;
        this.offset = offset;
        this.capacity = capacity;
        this.position = 0;
        return true;
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int byteCount)
            throws IOException {
        // The capacity check comes before the copy, so an overflowing write throws IOException and
        // copies nothing. With capacity 10 and position 8, writing 3 bytes fails and position
        // stays at 8.
        if (this.position + byteCount > this.capacity) {
            throw new IOException("buffer too small: " + this.capacity);
        }
        if (buffer == null) {
            throw new NullPointerException("buffer == null");
        }

        System.arraycopy(buffer, offset, this.buffer, this.offset + this.position, byteCount);
        this.position += byteCount;
    }
}
