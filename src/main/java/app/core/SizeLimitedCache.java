/*
 * Evicts the least recently touched cache spans once the total tracked length would exceed a fixed
 * maximum. Spans sit in a TreeSet ordered by last touch time, the running size changes as spans
 * are added and removed, and trimming removes the oldest span through the cache until the size
 * plus any requested room fits.
 */
package app.core;

import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheEvictor;
import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import java.util.TreeSet;

public final class SizeLimitedCache implements CacheEvictor {

    private long currentSize;
    private final long maxSize;
    private final TreeSet<CacheSpan> entries;

    public SizeLimitedCache(long maxSize) {
        this.maxSize = maxSize;
        this.entries = new TreeSet<>(SizeLimitedCache::compareByLastAccess);
    }

    /**
     * Oldest touch comes first, so timestamps 5 and 9 give -1; equal times fall back to the span's
     * own ordering so the TreeSet does not treat two different spans as one.
     */
    private static int compareByLastAccess(CacheSpan first, CacheSpan second) {
        long lastAccessDiff = first.lastTouchTimestamp - second.lastTouchTimestamp;
        return lastAccessDiff == 0 ? first.compareTo(second) : first.lastTouchTimestamp < second.lastTouchTimestamp ? -1 : 1;
    }

    private void trimToSize(Cache cache, long spareSpace) {
        // Relies on cache.removeEntry reporting back through onRemoved, which drops the span from
        // entries and subtracts its length; otherwise first() would keep returning the same span.
        while (currentSize + spareSpace > maxSize && !entries.isEmpty()) {
            try {
                cache.removeEntry(entries.first());
            } catch (Cache.CacheException e) {
                // ignored
            }
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void onCleared() {}

    @Override
    public void onAdded(Cache cache, CacheSpan entry) {
        entries.add(entry);
        currentSize += entry.length;
        trimToSize(cache, 0);
    }

    @Override
    public void onTouched(Cache cache, String key, long oldOffset, long newOffset) {
        // -1 requests no extra room; otherwise newOffset is the room to free, so with maxSize 100,
        // currentSize 80 and newOffset 30, spans are evicted until the remaining size plus 30 is
        // at most 100.
        if (newOffset != -1) {
            trimToSize(cache, newOffset);
        }
    }

    @Override
    public void onRemoved(Cache cache, CacheSpan entry) {
        entries.remove(entry);
        currentSize -= entry.length;
    }

    @Override
    public void onReplaced(Cache cache, CacheSpan oldEntry, CacheSpan newEntry) {
        // Removal goes first so the old length is subtracted before the new span is counted and
        // trimmed.
        onRemoved(cache, oldEntry);
        onAdded(cache, newEntry);
    }

    // 根据最新的访问对缓存内容进行比较，同时也复用了原比较器的比较代码
    public static int compareEntries(CacheSpan oldEntry, CacheSpan newEntry) {
        return compareByLastAccess(oldEntry, newEntry);
    }
}
