package app.core;

import java.net.HttpURLConnection;

/** Beside UrlFetcher: Lottie's later DefaultLottieFetchResult, the answer of one HttpURLConnection. */
public class HttpFetchResponse implements FetchResponse {
    private final HttpURLConnection connection;

    public HttpFetchResponse(HttpURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public void close() {
        connection.disconnect();
    }
}
