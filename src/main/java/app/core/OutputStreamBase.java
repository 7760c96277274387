package app.core;

import java.io.IOException;
import java.io.OutputStream;

/** Beside FixedBufferOutputStream: an OutputStream whose single-byte write goes through write(byte[], int, int). */
public abstract class OutputStreamBase extends OutputStream {
    @Override
    public void write(int b) throws IOException {
        write(new byte[]{(byte) b}, 0, 1);
    }
}
