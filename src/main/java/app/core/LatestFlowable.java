/*
 * Provides a backpressure operator that keeps only the newest upstream item. The subscriber
 * requests everything from upstream and stores each item in one AtomicReference slot, overwriting
 * any item not yet delivered. It passes an item downstream only when downstream has asked for one.
 * The inherited AtomicInteger counts pending drain work, so one thread drains at a time while
 * calls made meanwhile make it loop again. An error is passed on at once and the pending item is
 * dropped, while completion waits until the slot is empty.
 */
package app.core;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.BackpressureHelper;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class LatestFlowable<T> extends FlowableWithUpstream<T, T> {
    public LatestFlowable(Flowable<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        source.subscribe(new LatestSubscriber<>(s));
    }

    public static final class LatestSubscriber<T> extends AtomicInteger implements FlowableSubscriber<T>, Subscription {
        private static final long serialVersionUID = 163080509307634843L;
        public final Subscriber<? super T> downstream;
        public final AtomicLong requested = new AtomicLong();
        public final AtomicReference<T> queue = new AtomicReference<>();
        public volatile boolean done;
        public Throwable error;
        public Subscription upstream;
        public volatile boolean cancelled;

        public LatestSubscriber(Subscriber<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
                this.downstream.onSubscribe(this);
                // Upstream is never slowed down, because dropping happens here. Downstream demand
                // is tracked separately in requested.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T t) {
            // Overwrites any item not yet sent. If upstream emits 1, 2 and 3 while requested is 0,
            // only 3 is delivered once downstream requests.
            this.queue.lazySet(t);
            this.drain();
        }

        @Override
        public void onError(Throwable t) {
            this.error = t;
            this.done = true;
            this.drain();
        }

        @Override
        public void onComplete() {
            this.done = true;
            this.drain();
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validate(n)) {
                // The add is capped at Long.MAX_VALUE rather than overflowing.
                BackpressureHelper.add(this.requested, n);
                this.drain();
            }

        }

        @Override
        public void cancel() {
            if (!this.cancelled) {
                this.cancelled = true;
                this.upstream.cancel();
                // If no drain is running, this call clears the slot. Otherwise the running drain
                // sees cancelled in checkTerminated and clears it. The increment also stops any
                // later drain from starting.
                if (this.getAndIncrement() == 0) {
                    this.queue.lazySet(null);
                }
            }

        }

        public void drain() {
            // Only the call that moves the counter from 0 drains. Other calls just raise the count
            // so the running drain makes another pass.
            if (this.getAndIncrement() != 0) {
                return;
            }
            Subscriber<? super T> actual = this.downstream;
            AtomicLong r = this.requested;
            AtomicReference<T> q = this.queue;
            int missed = 1;

            do {
                long e = 0L;

                while (e != r.get()) {
                    // done is read before the slot, so completion is not reported while an item
                    // set just before done is still waiting.
                    boolean d = this.done;
                    // Taking the item and emptying the slot in one step means each item is
                    // delivered at most once.
                    T v = q.getAndSet(null);
                    boolean empty = v == null;
                    if (this.checkTerminated(d, empty, actual, q)) {
                        return;
                    }

                    if (empty) {
                        break;
                    }

                    actual.onNext(v);
                    ++e;
                }

                // When demand is used up, termination is still checked, so completion can be
                // signalled with no outstanding request as long as the slot is empty.
                if (e == r.get() && this.checkTerminated(this.done, q.get() == null, actual, q)) {
                    return;
                }

                if (e != 0L) {
                    BackpressureHelper.produced(r, e);
                }

                // Subtracts the work handled in this pass. A nonzero result means other calls
                // arrived meanwhile, so the loop runs again.
                missed = this.addAndGet(-missed);
            } while (missed != 0);
        }

        /**
         * Cancellation comes first, then a stored error, which drops any pending item. Plain
         * completion counts only once the slot is empty.
         */
        public boolean checkTerminated(boolean d, boolean empty, Subscriber<?> actual, AtomicReference<T> q) {
            if (this.cancelled) {
                q.lazySet(null);
                return true;
            } else if (d) {
                Throwable e = this.error;
                if (e != null) {
                    q.lazySet(null);
                    actual.onError(e);
                    return true;
                } else if (empty) {
                    actual.onComplete();
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }
}
