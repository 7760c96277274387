/*
 * Measures upload by posting SpeedTestEngine.TRANSFER_BYTES bytes to the engine's "upload" URL.
 * The request body is produced on the fly in chunks and reports progress through transferred.
 * LatencyTask makes the call and hands the response to receive, which ignores it.
 */
package app.core;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/** The upload measurement (the service's name for it is DownloadTask): posts TRANSFER_BYTES to the server's "upload". */
public class DownloadTask extends LatencyTask {
    public DownloadTask(OkHttpClient client) {
        super(client);
    }

    @Override
    protected void receive(Response response) {
    }

    @Override
    protected Request request() {
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.get("application/octet-stream");
            }

            @Override
            public long contentLength() {
                // The declared length matches exactly the number of bytes writeTo sends, so the
                // request carries a fixed Content-Length.
                return SpeedTestEngine.TRANSFER_BYTES;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                byte[] buffer = new byte[64 * 1024];
                // The last chunk is cut to the bytes that remain. For example, 150,000 bytes go
                // out as 65,536, then 65,536, then 18,928.
                for (long left = contentLength(); left > 0; left -= buffer.length) {
                    int n = (int) Math.min(buffer.length, left);
                    sink.write(buffer, 0, n);
                    // Flushing after every chunk pushes it onward before progress is reported, so
                    // each transferred call follows a chunk handed to the sink.
                    sink.flush();
                    transferred(n, contentLength());
                }
            }
        };
        return new Request.Builder().url(SpeedTestEngine.getInstance().url("upload")).post(body).build();
    }
}
