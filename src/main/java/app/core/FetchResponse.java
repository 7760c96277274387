package app.core;

import java.io.Closeable;

/** Beside UrlFetcher: Lottie's later LottieFetchResult (not in lottie 3.4.4). */
public interface FetchResponse extends Closeable {
}
