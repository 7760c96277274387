// Stand-in for ExoPlayer's upstream.cache.CacheEvictor (ExoPlayer is not served): the callbacks app.core.SizeLimitedCache
// implements, under the names that copy uses.
package com.google.android.exoplayer2.upstream.cache;

public interface CacheEvictor {
    boolean isEnabled();

    void onCleared();

    void onAdded(Cache cache, CacheSpan span);

    void onTouched(Cache cache, String key, long oldOffset, long newOffset);

    void onRemoved(Cache cache, CacheSpan span);

    void onReplaced(Cache cache, CacheSpan oldSpan, CacheSpan newSpan);
}
