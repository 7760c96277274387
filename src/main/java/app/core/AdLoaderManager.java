package app.core;

import androidx.lifecycle.LifecycleOwner;

import com.fl.ad.AdTask;
import com.fl.ad.SyncFLAdLoader;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Runs the queued loads of the news feed's {@link SyncFLAdLoader}s one at a time: a task waits until
 * remove(loader) tells that the running load is over (or kicks the queue while none runs).
 */
public class AdLoaderManager {
    private static final AdLoaderManager instance = new AdLoaderManager();
    private final LinkedList<AdTask> queue = new LinkedList<>();
    private AdTask running;

    public static AdLoaderManager getInstance() {
        return instance;
    }

    public synchronized void enqueue(AdTask task) {
        queue.add(task);
    }

    public synchronized boolean hasPending() {
        return !queue.isEmpty();
    }

    /** The loader's load (if it is the running one) is over; starts the next task when none runs. */
    public void remove(SyncFLAdLoader loader) {
        AdTask next;
        synchronized (this) {
            if (running != null && running.getLoader() == loader) {
                running = null;
            }
            if (running != null || queue.isEmpty()) {
                return;
            }
            next = running = queue.poll();
        }
        next.run();
    }

    /** Drops the tasks of a destroyed owner; a running one of it no longer holds the queue. */
    public void unbind(LifecycleOwner owner) {
        synchronized (this) {
            for (Iterator<AdTask> it = queue.iterator(); it.hasNext(); ) {
                if (it.next().getLoader().getOwner() == owner) {
                    it.remove();
                }
            }
            if (running != null && running.getLoader().getOwner() == owner) {
                running = null;
            }
        }
        remove(null);
    }
}
