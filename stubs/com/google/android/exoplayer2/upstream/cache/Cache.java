// Stand-in for ExoPlayer's upstream.cache.Cache (ExoPlayer is not served): the removal that app.core.SizeLimitedCache
// calls, under the name that copy uses.
package com.google.android.exoplayer2.upstream.cache;

import java.io.IOException;

public interface Cache {
    void removeEntry(CacheSpan span) throws CacheException;

    class CacheException extends IOException {
        public CacheException(String message) {
            super(message);
        }
    }
}
