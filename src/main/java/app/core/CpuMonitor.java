/*
 * Reads the first, aggregate line of /proc/stat and returns the busy share of CPU time since the
 * last call. The previous totals are kept in the single shared instance. Calls are synchronized,
 * so two readers cannot interleave their updates of those totals.
 */
package app.core;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** CPU use from /proc/stat, since the previous reading (the first reading: since boot). */
public class CpuMonitor {
    private static final CpuMonitor INSTANCE = new CpuMonitor();
    private long lastIdle;
    private long lastTotal;

    public static CpuMonitor getInstance() {
        return INSTANCE;
    }

    /** @return 0..1; 0 when /proc/stat cannot be read */
    public synchronized float getUsageRatio() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
            // Field 0 is the line's label, so the counters start at index 1, and the idle counter
            // is field 4.
            String[] fields = reader.readLine().trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < fields.length; i++) {
                total += Long.parseLong(fields[i]);
            }
            long idle = Long.parseLong(fields[4]);
            long dTotal = total - lastTotal;
            long dIdle = idle - lastIdle;
            lastTotal = total;
            lastIdle = idle;
            // Example: totals of 1000 then 1400 and idle of 600 then 900 give (400 - 300) / 400 =
            // 0.25. A zero or negative step in the total returns 0 instead of dividing by it.
            return dTotal <= 0 ? 0f : (float) (dTotal - dIdle) / dTotal;
        } catch (IOException | RuntimeException e) {
            return 0f;
        }
    }
}
