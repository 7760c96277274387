/*
 * Keeps bitmaps by string key in an access-ordered map and limits them two ways: by entry count
 * and by a running pixel total, where each bitmap counts as width times height. put refuses any
 * single bitmap above the per-item limit and keeps currentBytes in step. remove and clear adjust
 * the same counter. Eviction runs from removeEldestEntry, which the map calls after an insertion.
 */
package app.core;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class BitmapLruCache
        extends LinkedHashMap<String, Bitmap> {

    private static final long serialVersionUID = 1L;

    private int maxEntries;                // 最多 N个元素
    private int maxBytes;    // 最多占用 N 像素
    private int maxItemBytes;    // 单个bitmap最多占用 N 像素

    private int currentBytes;

    public BitmapLruCache(int maxItems, int maxItemBytes, int maxBytes) {
        // Passing true orders iteration by access, so the first entry is the least recently used
        // one and is the first to be trimmed.
        super(8, 0.75f, true);

        this.maxEntries = maxItems;
        this.maxItemBytes = maxItemBytes;
        this.maxBytes = maxBytes;
    }

    private int sizeOf(Bitmap bitmap) {
        if (bitmap == null)
            return 0;
        return bitmap.getWidth() * bitmap.getHeight();
    }

    /**
     * Drops entries from the least recently used end until the total is within maxBytes. With
     * maxBytes 100 and three entries of 40 pixels, the total of 120 falls to 80 after one removal
     * and the loop stops.
     */
    private void trimToSize() {
        if (this.currentBytes > this.maxBytes) {
            for (Iterator<Map.Entry<String, Bitmap>> iterator = this.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<String, Bitmap> eldest = iterator.next();
                this.currentBytes -= sizeOf(eldest.getValue());
                iterator.remove();
                if (this.currentBytes <= this.maxBytes)
                    break;
            }
        }
    }

    public Bitmap put(String id, Bitmap bitmap) {
        Bitmap old = null;
        int size = sizeOf(bitmap);

        // An oversized bitmap is not stored, and null is returned, the same result as a fresh
        // insert.
        if (size <= this.maxItemBytes) {
            this.currentBytes += size;
            old = super.put(id, bitmap);
            if (old != null)
                this.currentBytes -= sizeOf(old);
        }
        return old;
    }

    @Override
    public Bitmap remove(Object key) {
        Bitmap bitmap = super.remove(key);
        if (bitmap != null) {
            this.currentBytes -= sizeOf(bitmap);
        }
        return bitmap;
    }

    @Override
    public void clear() {
        super.clear();
        this.currentBytes = 0;
    }

    @Override
    public boolean removeEldestEntry(Map.Entry<String, Bitmap> entry) {
        // Returns false so the map never evicts on its own. Eviction goes through this.remove so
        // that currentBytes drops, and trimToSize then removes any remaining pixel excess.
        if (this.currentBytes > this.maxBytes || this.size() > this.maxEntries) {
            this.remove(entry.getKey());
        }

        this.trimToSize();

        return false;
    }
}
