package app.core;

import android.content.Context;

/** One kind of junk search; {@link JunkScanner} runs several in turn. */
public abstract class BaseScanner {
    protected final Context context;
    protected final ScanHost listener;
    protected final ScanSession collector;
    protected volatile boolean scanning;
    protected volatile boolean cancelled;

    public BaseScanner(Context context, ScanHost listener) {
        this.context = context;
        this.listener = listener;
        this.collector = listener.getInfo();
    }

    /** Scans, reporting progress shares that add up to {@code progress}. */
    public abstract void scan(int progress);

    public void cancel() {
        cancelled = true;
    }

    /** Splits {@code progress} evenly over {@code items}; the first argument is unused. */
    public static int[] distributeProgress(Object unused, String[] items, int progress) {
        if (items == null || items.length == 0) {
            return null;
        }
        int[] shares = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            shares[i] = progressOf(progress, i, items.length);
        }
        return shares;
    }

    /** The share of {@code total} for item {@code index} of {@code count}; the shares add up to total. */
    public static int progressOf(int total, int index, int count) {
        if (count <= 0) {
            return 0;
        }
        return total / count + (index < total % count ? 1 : 0);
    }
}
