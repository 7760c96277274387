/*
 * Builds a new OkHttpClient on every call, with a 5 s connect timeout and 10 s read and write
 * timeouts; nothing is cached, so each client gets its own connection pool and dispatcher.
 */
package app.core;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** The HTTP client of the speed test. */
public class HttpClientFactory {
    public static OkHttpClient create() {
        return new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
    }
}
