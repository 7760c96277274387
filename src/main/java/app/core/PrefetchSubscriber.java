/*
 * Inner subscriber that prefetches from one upstream source for a PrefetchParent and reports each
 * signal to it. It keeps its upstream Subscription in itself and accepts only the first one. It
 * takes the source's own queue when the source offers synchronous or asynchronous fusion, or
 * otherwise creates a queue sized to prefetch. Consumed items are counted in produced, and more
 * are requested in batches of limit, except under synchronous fusion, where nothing is requested.
 */
package app.core;

import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.fuseable.QueueSubscription;
import io.reactivex.internal.fuseable.SimpleQueue;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.QueueDrainHelper;
import org.reactivestreams.Subscription;
import java.util.concurrent.atomic.AtomicReference;

public final class PrefetchSubscriber<T> extends AtomicReference<Subscription>
        implements FlowableSubscriber<T>, Subscription {

    private static final long serialVersionUID = 22876611072430776L;

    public final PrefetchParent<T> parent;

    public final int prefetch;

    public final int limit;

    public volatile SimpleQueue<T> queue;

    public volatile boolean done;

    // 0: no fusion, 1: synchronous fusion, 2: asynchronous fusion
    public int fusionMode;

    public long produced;

    public PrefetchSubscriber(PrefetchParent<T> parent, int prefetch) {
        this.parent = parent;
        this.prefetch = prefetch;
        // This is three quarters of prefetch, rounded up: 128 gives 128 - 32 = 96, so once 96
        // items are consumed the next 96 are requested.
        this.limit = prefetch - (prefetch >> 2);
    }

    public boolean isDone() { return done; }

    public SimpleQueue<T> getQueue() {
        return queue;
    }

    public void onItemConsumed() {
        if (fusionMode != 1) {
            final long p = produced + 1;
            // get() is the upstream subscription, so this method and request need onSubscribe to
            // have run first.
            if (p == limit) {
                produced = 0L;
                get().request(p);
            } else {
                produced = p;
            }
        }
    }

    @Override
    public void cancel() {
        SubscriptionHelper.cancel(this);
    }

    public void setDone() {
        done = true;
    }

    @Override
    public void onComplete() {
        parent.innerComplete(this);
    }

    @Override
    public void onError(Throwable t) {
        parent.innerError(this, t);
    }

    @Override
    public void onNext(T t) {
        if (fusionMode == 0) { // regular queue
            parent.innerNext(this, t);
        } else { // fusion queue
            // In fused mode the item is already in the source's queue, so the call only prompts
            // the parent to drain.
            parent.drain();
        }
    }

    @Override
    public void onSubscribe(Subscription s) {
        if (SubscriptionHelper.setOnce(this, s)) {
            if (s instanceof QueueSubscription) {
                @SuppressWarnings("unchecked")
                QueueSubscription<T> qs = (QueueSubscription<T>)s;

                // 3: accept any fusion mode
                int m = qs.requestFusion(3);
                // Under synchronous fusion the queue holds the whole sequence and is polled
                // without requests, so the subscriber is done at once.
                if (m == 1) {
                    fusionMode = m;
                    queue = qs;
                    done = true;
                    parent.innerComplete(this);
                    return;
                }
                if (m == 2) {
                    fusionMode = m;
                    queue = qs;
                    QueueDrainHelper.request(s, prefetch);
                    return;
                }
            }

            queue = QueueDrainHelper.createQueue(prefetch);

            QueueDrainHelper.request(s, prefetch);
        }
    }

    @Override
    public void request(long n) {
        if (fusionMode != 1) {
            // Demand accumulates until it reaches limit and is then sent upstream in one request:
            // with a limit of 96, request(50) is held back, and a later request(60) sends 110.
            final long p = produced + n;
            if (p >= limit) {
                produced = 0L;
                get().request(p);
            } else {
                produced = p;
            }
        }
    }

}
