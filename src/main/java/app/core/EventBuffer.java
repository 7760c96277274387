/*
 * Process-wide first-in, first-out buffer of start and end time pairs, handed out in batches of at
 * most batchSize. Callers add entries with addRecord and later take them with drain. getInstance
 * creates the one shared buffer lazily.
 */
package app.core;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class EventBuffer {

    private LinkedList<Record> pending = new LinkedList<Record>();
    private static EventBuffer instance = null;
    private int batchSize = 20;

    private EventBuffer() {
    }

    public static EventBuffer getInstance() {
        if (instance == null) {
            synchronized (EventBuffer.class) {
                if (instance == null) {
                    instance = new EventBuffer();
                }
            }
        }
        return instance;
    }

    public void addRecord(long startTime, long endTime) {
        Record rocord = new Record();
        rocord.startTime = startTime;
        rocord.endTime = endTime;
        pending.add(rocord);
    }

    /**
     * Takes entries from the front in insertion order. With more than batchSize pending, only the
     * oldest batchSize leave. Otherwise every entry leaves. Example: 25 pending returns 20 and
     * keeps 5, while exactly 20 pending returns all 20 and empties the buffer.
     */
    public List<Record> drain() {
        List<Record> ret = new ArrayList<Record>();
        if ((pending.size()) > batchSize) {
            for (int i = 0; i < batchSize; i++) {
                ret.add(pending.remove());
            }
        } else {
            ret = new ArrayList<Record>(pending);
            pending.clear();
        }
        return ret;
    }

    /**
     * Inner, non-static class, so each Record is tied to an EventBuffer instance, which is why
     * addRecord creates them.
     */
    public class Record {
        public long startTime;
        public long endTime;
    }
}
