/*
 * Splits a Flowable into windows of count items, emitted downstream as UnicastProcessor
 * publishers, starting a new window every skip items. subscribeActual picks one of three
 * subscribers. Equal count and skip give back-to-back windows. A larger skip drops skip − count
 * items between windows. A smaller skip gives overlapping windows. Each subscriber extends
 * AtomicInteger as a reference count: it starts at 1 for the subscriber itself and rises by one
 * per opened window. A window ending or being cancelled, and the subscriber's own cancel, call
 * run(), and upstream is cancelled only when the count reaches zero.
 */
package app.core;

import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.queue.SpscLinkedArrayQueue;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.BackpressureHelper;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.processors.UnicastProcessor;
import org.reactivestreams.Processor;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class WindowOperator<T> extends FlowableWithUpstream<T, Publisher<T>> {

    public final long count;
    public final long skip;
    public final int bufferSize;

    public WindowOperator(Publisher<T> source, long count, long skip, int bufferSize) {
        super(source);
        this.count = count;
        this.skip = skip;
        this.bufferSize = bufferSize;
    }

    @Override
    public void subscribeActual(Subscriber<? super Publisher<T>> s) {
        if (skip == count) {
            source.subscribe(new SingleWindowSubscriber<>(s, count, bufferSize));
        } else if (skip > count) {
            source.subscribe(new ExactWindowSubscriber<>(s, count, skip, bufferSize));
        } else {
            source.subscribe(new OverlapWindowSubscriber<>(s, count, skip, bufferSize));
        }
    }

    public static final class SingleWindowSubscriber<T>
            extends AtomicInteger
            implements FlowableSubscriber<T>, Subscription, Runnable {

        private static final long serialVersionUID = -2365647875069161133L;

        public final Subscriber<? super Publisher<T>> actual;

        public final long size;

        public final AtomicBoolean cancelled;

        public final int bufferSize;

        public Subscription upstream;

        public UnicastProcessor<T> window;

        public long windowIndex;

        public SingleWindowSubscriber(Subscriber<? super Publisher<T>> actual, long size,
                               int bufferSize) {
            super(1);
            this.actual = actual;
            this.size = size;
            this.cancelled = new AtomicBoolean();
            this.bufferSize = bufferSize;
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(upstream, s)) {
                upstream = s;
                actual.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            // windowIndex counts items already in the current window; 0 means the next item must
            // open a new one.
            long i = windowIndex;

            UnicastProcessor<T> w = window;
            if (i == 0) {
                // The new window is counted before it is published, so its termination cannot
                // bring the count to zero while the subscriber is still active.
                getAndIncrement();

                w = UnicastProcessor.create(bufferSize, this);
                window = w;

                // Published before its first item arrives; UnicastProcessor buffers items until
                // its single subscriber attaches.
                actual.onNext(w);
            }

            i++;

            w.onNext(t);

            // Example with size 3 and items a b c d: a opens window 1, c brings i to 3 and
            // completes it, d opens window 2.
            if (i == size) {
                windowIndex = 0;
                window = null;

                w.onComplete();
            } else {
                windowIndex = i;
            }
        }

        @Override
        public void onError(Throwable t) {
            // The open window is terminated before downstream, and cleared so it cannot be
            // signalled twice.
            Subscriber<?> w = window;
            if (w != null) {
                window = null;
                w.onError(t);
            }
            actual.onError(t);
        }

        @Override
        public void onComplete() {
            Subscriber<?> w = window;
            if (w != null) {
                window = null;
                w.onComplete();
            }
            actual.onComplete();
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validate(n)) {
                // Each window needs size upstream items: n windows of size 3 ask for 3n, capped at
                // Long.MAX_VALUE on overflow.
                long req = BackpressureHelper.multiplyCap(size, n);
                upstream.request(req);
            }
        }

        @Override
        public void cancel() {
            // The compare-and-set releases the subscriber's own reference at most once, however
            // often cancel is called. Upstream keeps running while any window is still open.
            if (cancelled.compareAndSet(false, true)) {
                run();
            }
        }

        @Override
        public void run() {
            if (decrementAndGet() == 0) {
                upstream.cancel();
            }
        }
    }

    public static final class ExactWindowSubscriber<T>
            extends AtomicInteger
            implements FlowableSubscriber<T>, Subscription, Runnable {

        private static final long serialVersionUID = -8792836352386833856L;

        public final Subscriber<? super Publisher<T>> actual;

        public final long size;

        public final long skip;

        public final AtomicBoolean cancelled;

        public final AtomicBoolean firstRequest;

        public final int bufferSize;

        public Subscription upstream;

        public UnicastProcessor<T> window;

        public long windowIndex;

        public ExactWindowSubscriber(Subscriber<? super Publisher<T>> actual, long size, long skip,
                              int bufferSize) {
            super(1);
            this.actual = actual;
            this.size = size;
            this.skip = skip;
            this.cancelled = new AtomicBoolean();
            this.firstRequest = new AtomicBoolean();
            this.bufferSize = bufferSize;
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(upstream, s)) {
                upstream = s;
                actual.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            long i = windowIndex;

            UnicastProcessor<T> w = window;
            // windowIndex cycles from 0 to skip − 1, and only the first size positions feed a
            // window.
            if (i == 0) {
                getAndIncrement();

                w = UnicastProcessor.create(bufferSize, this);
                window = w;

                actual.onNext(w);
            }

            i++;

            // Once the window closes at position size, window is null for the rest of the cycle
            // and those items are dropped.
            if (w != null) {
                w.onNext(t);
            }

            if (i == size) {
                window = null;
                w.onComplete();
            }

            // Example with size 2, skip 3 and items 1 to 6: window [1,2], 3 dropped, window [4,5],
            // 6 dropped.
            if (i == skip) {
                windowIndex = 0;
            } else {
                windowIndex = i;
            }

        }

        @Override
        public void onError(Throwable t) {
            Subscriber<?> w = window;
            if (w != null) {
                window = null;
                w.onError(t);
            }
            actual.onError(t);
        }

        @Override
        public void onComplete() {
            Subscriber<?> w = window;
            if (w != null) {
                window = null;
                w.onComplete();
            }
            actual.onComplete();
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validate(n)) {
                // On the first request, n windows need size items each plus a gap of skip − size
                // between them, but none after the last. With size 2, skip 3 and n 2, that is 2·2
                // + 1·1 = 5. Later requests also cover the preceding gap, so they ask for skip
                // items per window.
                if (!firstRequest.get() && firstRequest.compareAndSet(false, true)) {
                    long u = BackpressureHelper.multiplyCap(size, n);
                    long v = BackpressureHelper.multiplyCap(skip - size, n - 1);
                    long w = BackpressureHelper.addCap(u, v);

                    upstream.request(w);
                } else {
                    long u = BackpressureHelper.multiplyCap(skip, n);
                    upstream.request(u);
                }
            }
        }

        @Override
        public void cancel() {
            if (cancelled.compareAndSet(false, true)) {
                run();
            }
        }

        @Override
        public void run() {
            if (decrementAndGet() == 0) {
                upstream.cancel();
            }
        }
    }

    public static final class OverlapWindowSubscriber<T>
            extends AtomicInteger
            implements FlowableSubscriber<T>, Subscription, Runnable {

        private static final long serialVersionUID = 2428527070996323976L;

        public final Subscriber<? super Publisher<T>> actual;

        /**
         * Windows created but not yet handed downstream wait here until there is demand; drain is
         * the only consumer.
         */
        public final SpscLinkedArrayQueue<UnicastProcessor<T>> queue;

        /**
         * Windows still receiving items, oldest first; the oldest is the next to complete.
         */
        public final ArrayDeque<UnicastProcessor<T>> windows;

        public final long size;

        public final long step;

        public final AtomicBoolean firstRequest;

        public final AtomicBoolean secondRequest;

        /**
         * Outstanding downstream demand for windows; drain lowers it as windows are emitted.
         */
        public final AtomicLong requested;

        /**
         * Work-in-progress counter that serialises drain among onNext, request and terminal calls.
         */
        public final AtomicInteger wip;

        public final int bufferCap;

        public Subscription upstream;

        /**
         * Items seen by the oldest open window; reaching size closes that window and leaves size −
         * step for the next one.
         */
        public long emitted;

        /**
         * Position within the step cycle; 0 means the next item opens a window.
         */
        public long windowIndex;

        public volatile boolean done;
        public Throwable error;

        public volatile boolean cancelled;

        public OverlapWindowSubscriber(Subscriber<? super Publisher<T>> actual, long size, long skip, int bufferSize) {
            super(1);
            this.actual = actual;
            this.queue = new SpscLinkedArrayQueue<>(bufferSize);
            this.windows = new ArrayDeque<>();
            this.size = size;
            this.step = skip;
            this.firstRequest = new AtomicBoolean();
            this.secondRequest = new AtomicBoolean();
            this.requested = new AtomicLong();
            this.wip = new AtomicInteger();
            this.bufferCap = bufferSize;
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(upstream, s)) {
                upstream = s;
                actual.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            long i = windowIndex;

            // After cancellation no new windows open. Each new window goes into windows to receive
            // items and into queue to be handed downstream; drain emits it at once if demand
            // exists.
            if (i == 0 && !cancelled) {
                getAndIncrement();

                UnicastProcessor<T> b = UnicastProcessor.create(bufferCap, this);

                windows.offer(b);
                queue.offer(b);

                drain();
            }

            i++;

            for (Processor<T, T> w : windows) {
                w.onNext(t);
            }

            // Example with size 3 and step 1: item 1 opens w1; item 2 opens w2; item 3 opens w3,
            // reaches size, closes w1 holding 1 2 3 and resets emitted to 2; item 4 opens w4 and
            // closes w2 holding 2 3 4.
            long s = emitted + 1;
            if (s == size) {
                emitted = s - step;

                Processor<T, T> w = windows.poll();
                if (w != null) {
                    w.onComplete();
                }
            } else {
                emitted = s;
            }

            if (i == step) {
                windowIndex = 0;
            } else {
                windowIndex = i;
            }
        }

        @Override
        public void onError(Throwable t) {
            // A second terminal signal goes to RxJavaPlugins.onError rather than being dropped.
            if (done) {
                RxJavaPlugins.onError(t);
                return;
            }
            for (Processor<T, T> w : windows) {
                w.onError(t);
            }
            windows.clear();

            // error is written before the volatile done, so drain, which reads done first, sees
            // the error once done is true.
            error = t;
            done = true;

            drain();
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            for (Processor<T, T> w : windows) {
                w.onComplete();
            }
            windows.clear();

            done = true;

            drain();
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validate(n)) {
                BackpressureHelper.add(requested, n);
                // Only the first request takes the else branch. There the first window needs size
                // items and each further one needs step more: size 3, step 1 and n 2 give 3 + 1 =
                // 4. Every later request needs step items per window.
                if (secondRequest.get() || !secondRequest.compareAndSet(false, true)) {
                    long u = BackpressureHelper.multiplyCap(step, n);
                    upstream.request(u);
                } else {
                    long u = BackpressureHelper.multiplyCap(step, n - 1);
                    long v = BackpressureHelper.addCap(size, u);

                    upstream.request(v);
                }
                // Drains after adding demand so windows already queued go out at once.
                drain();
            }
        }

        @Override
        public void cancel() {
            cancelled = true;
            // firstRequest serves as the once-only guard for cancel, so the subscriber's own
            // reference is released only once.
            if (firstRequest.compareAndSet(false, true)) {
                run();
            }
        }

        @Override
        public void run() {
            if (decrementAndGet() == 0) {
                upstream.cancel();
            }
        }

        public void drain() {
            // Only the caller that raises wip from 0 emits. Others just bump it, and the missed
            // count makes the loop run again on their behalf.
            if (wip.getAndIncrement() != 0) {
                return;
            }

            Subscriber<? super Publisher<T>> a = actual;
            SpscLinkedArrayQueue<UnicastProcessor<T>> q = queue;
            int missed = 1;

            do {
                long r = requested.get();
                long e = 0L;

                while (e != r) {
                    // done is read before polling, so done together with an empty queue means no
                    // window can still arrive.
                    boolean d = done;
                    UnicastProcessor<T> v = q.poll();
                    boolean empty = v == null;

                    if (checkTerminated(d, empty, a, q)) {
                        return;
                    }

                    if (empty) {
                        break;
                    }

                    a.onNext(v);

                    e++;
                }

                // When demand is used up, termination is still checked so completion is not held
                // back until the next request.
                if (e == r) {
                    if (checkTerminated(done, q.isEmpty(), a, q)) {
                        return;
                    }
                }

                // Long.MAX_VALUE demand is treated as unbounded and never decremented.
                if (e != 0 && r != Long.MAX_VALUE) {
                    requested.addAndGet(-e);
                }

                missed = wip.addAndGet(-missed);
            } while (missed != 0);
        }

        public boolean checkTerminated(boolean d, boolean empty, Subscriber<?> a,
                                SpscLinkedArrayQueue<?> q) {
            // After cancellation, queued windows are discarded and nothing more is signalled
            // downstream.
            if (cancelled) {
                q.clear();
                return true;
            }

            // An error is delivered at once and drops queued windows; normal completion waits
            // until every queued window has been emitted.
            if (d) {
                Throwable e = error;
                if (e != null) {
                    q.clear();
                    a.onError(e);
                    return true;
                } else if (empty) {
                    a.onComplete();
                    return true;
                }
            }

            return false;
        }

    }
}
