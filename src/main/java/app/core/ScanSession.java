/*
 * Collects the files one scan finds, grouped by category, with a running total size. Its methods
 * share one lock, and finish seals it against late results.
 */
package app.core;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** The results of one scan run, by category. */
public class ScanSession {
    /**
     * A category's list is created on its first file, so categories with no files have no entry.
     */
    private final Map<TrashCategory, List<TrashFile>> data = new EnumMap<>(TrashCategory.class);
    private long totalSize;
    private boolean finished;

    public synchronized void addResult(TrashCategory category, TrashFile file) {
        // Once finished, new files are dropped and neither the lists nor the total change.
        if (finished) {
            return;
        }
        List<TrashFile> list = data.get(category);
        if (list == null) {
            list = new ArrayList<>();
            data.put(category, list);
        }
        list.add(file);
        totalSize += file.size;
    }

    public synchronized long getTotalSize() {
        return totalSize;
    }

    /** Closes the session: results that arrive later are dropped. */
    public synchronized void finish() {
        finished = true;
    }

    public synchronized Map<TrashCategory, List<TrashFile>> getSessionData() {
        // Returns the session's own map, so later additions show through it.
        return data;
    }
}
