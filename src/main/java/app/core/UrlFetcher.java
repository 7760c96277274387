/*
 * Opens an HTTP GET connection to the given URL string and returns the connected HttpURLConnection
 * wrapped in an HttpFetchResponse. Malformed URLs and connection failures propagate as
 * IOException.
 */
package app.core;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlFetcher implements Fetcher {

    @NonNull
    @Override
    public FetchResponse connect(@NonNull String u) throws IOException {
        URL url = new URL(u); // throws MalformedURLException
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");
        connection.connect(); // throws IOException
        return new HttpFetchResponse(connection);
    }

}
