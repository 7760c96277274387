package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Beside StreamDecoder: copies a stream; true when the expected number of bytes (if given) was copied. */
public final class StreamCopier {
    private StreamCopier() {
    }

    public static boolean copy(InputStream in, Long expectedSize, OutputStream out, CodecConfig config) throws IOException {
        byte[] buffer = new byte[config.bufferSize];
        long total = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            total += n;
        }
        return expectedSize == null || expectedSize == total;
    }
}
