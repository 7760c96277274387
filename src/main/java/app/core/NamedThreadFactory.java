/*
 * Names each new thread "pool-thread-N", counting up from 1 with one atomic counter, so threads
 * made concurrently get distinct numbers.
 */
package app.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** ThreadPoolManager's thread factory: numbered pool threads. */
public class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "pool-thread-" + count.incrementAndGet());
    }
}
