package app.core;

import java.io.IOException;

/** Beside UrlFetcher: Lottie's later LottieNetworkFetcher (not in lottie 3.4.4). */
public interface Fetcher {
    FetchResponse connect(String url) throws IOException;
}
