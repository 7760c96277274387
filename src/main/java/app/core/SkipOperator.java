/*
 * Drops the first skip items of a Flowable source and passes the rest downstream unchanged. Each
 * subscription gets its own SkipSubscriber. It counts remaining down in onNext and forwards
 * errors, completion, requests and cancellation straight through.
 */
package app.core;

import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class SkipOperator<T> extends FlowableWithUpstream<T, T> {

    public final long skip;

    public SkipOperator(Publisher<T> s, long n) {
        super(s);
        skip = n;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        source.subscribe(new SkipSubscriber<>(s, skip));
    }

    public static final class SkipSubscriber<T> implements FlowableSubscriber<T>, Subscription {
        public final Subscriber<? super T> actual;
        public long remaining;
        public Subscription upstream;

        public SkipSubscriber(Subscriber<? super T> actual, long remaining) {
            this.actual = actual;
            this.remaining = remaining;
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(upstream, s)) {
                // Read before actual.onSubscribe, which may request and deliver items
                // synchronously, so the extra upstream request equals the full skip count.
                long n = remaining;
                upstream = s;
                actual.onSubscribe(this);
                // The extra request keeps dropped items from using up downstream demand. With skip
                // 3 and a downstream request of 5, upstream is asked for 8 items and 5 reach the
                // subscriber.
                s.request(n);
            }
        }

        @Override
        public void onNext(T t) {
            long r = remaining;
            // Plain field access is enough because Reactive Streams serialises onNext calls.
            if (r != 0L) {
                remaining = r - 1;
            } else {
                actual.onNext(t);
            }
        }

        @Override
        public void onError(Throwable t) {
            actual.onError(t);
        }

        @Override
        public void onComplete() {
            actual.onComplete();
        }

        @Override
        public void request(long n) {
            upstream.request(n);
        }

        @Override
        public void cancel() {
            upstream.cancel();
        }
    }
}
