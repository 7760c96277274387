// Stand-in for the speed test's remote server (not to be had here): a small HTTP server on this machine's loopback
// address with the endpoints the app calls. The tests start it on a free port; main() serves it on the port of
// the app's setting R.string.speed_test_server (src/main/res/values/wifi_values.xml) until it is stopped.
package speedserver;

import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

/** A 204 probe, a download of ?bytes=N streamed in chunks and an upload that reads the body and answers its length. */
public final class LocalSpeedServer implements AutoCloseable {
    private final HttpServer server;

    /** @param port the port to serve on; 0 for a free one */
    public LocalSpeedServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/generate_204", ex -> {
            ex.sendResponseHeaders(204, -1);
            ex.close();
        });
        server.createContext("/download", ex -> {
            long n = Long.parseLong(ex.getRequestURI().getQuery().replace("bytes=", ""));
            ex.sendResponseHeaders(200, n);
            try (OutputStream out = ex.getResponseBody()) {
                byte[] chunk = new byte[64 * 1024];
                for (long left = n; left > 0; left -= chunk.length) {
                    out.write(chunk, 0, (int) Math.min(chunk.length, left));
                }
            }
        });
        server.createContext("/upload", ex -> {
            long n = 0;
            int r;
            byte[] chunk = new byte[64 * 1024];
            try (InputStream in = ex.getRequestBody()) {
                while ((r = in.read(chunk)) != -1) {
                    n += r;
                }
            }
            byte[] body = Long.toString(n).getBytes();
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** The server's base URL, as the app's setting gives one. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** Serves on the port of speed_test_server in the values file (args[0], else the project's) until stopped. */
    public static void main(String[] args) throws Exception {
        File values = new File(args.length > 0 ? args[0] : "src/main/res/values/wifi_values.xml");
        NodeList strings = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(values).getElementsByTagName("string");
        for (int i = 0; i < strings.getLength(); i++) {
            Element string = (Element) strings.item(i);
            if ("speed_test_server".equals(string.getAttribute("name"))) {
                LocalSpeedServer server = new LocalSpeedServer(URI.create(string.getTextContent().trim()).getPort());
                System.out.println("Serving " + server.url() + " until stopped");
                return;
            }
        }
        throw new IllegalStateException("no speed_test_server in " + values);
    }
}
