/*
 * Base for a subscriber that consumes an upstream Flowable and emits one final value downstream
 * only after it has been both produced and requested. The AtomicLong holds the state: the sign bit
 * marks that a value is ready, and the low bits count outstanding requests. complete and request
 * race through compare-and-set loops so that exactly one of them emits onNext followed by
 * onComplete.
 */
package app.core;

import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.BackpressureHelper;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import java.util.concurrent.atomic.AtomicLong;

public abstract class SingleValueSubscription<T, R> extends AtomicLong implements FlowableSubscriber<T>, Subscription {

    private static final long serialVersionUID = 7917814472626990048L;
    public static final long REQUEST_MASK = Long.MAX_VALUE;
    /**
     * States: 0 means no value and no request; SIGN_BIT means a value is stored and awaits a
     * request; SIGN_BIT + 1 means it was emitted; a positive count means requests arrived before
     * any value.
     */
    public static final long SIGN_BIT = ~REQUEST_MASK;

    public final Subscriber<? super R> downstream;
    public Subscription upstream;
    public R value;
    /**
     * Amount subtracted from the requested count in complete before the state is examined.
     */
    public long produced;

    public SingleValueSubscription(Subscriber<? super R> downstream) {
        this.downstream = downstream;
    }

    public final void complete(R v) {
        long p = produced;
        if (p != 0L) {
            BackpressureHelper.produced(this, p);
        }

        for (;;) {
            long requestMask = get();
            if ((requestMask & SIGN_BIT) != 0L) {
                discardValue(v);
                return;
            }
            if ((requestMask & REQUEST_MASK) != 0L) {
                // Moves to the emitted state before signalling, so a later request sees the sign
                // bit, fails its compare-and-set and emits nothing.
                lazySet(SIGN_BIT + 1);
                downstream.onNext(v);
                downstream.onComplete();
                return;
            }

            // Stored before the compare-and-set so a request that sees SIGN_BIT finds it; if a
            // request got in first, the compare-and-set fails, the value is cleared and the next
            // pass emits it directly.
            value = v;
            if (compareAndSet(0L, SIGN_BIT)) {
                return;
            }

            value = null;
        }
    }

    /**
     * Hook for a value that arrives after one was already stored or emitted; it does nothing here.
     */
    public void discardValue(R v) {
        
    }

    @Override
    public void cancel() {
        upstream.cancel();
    }

    @Override
    public void onSubscribe(Subscription s) {
        if (SubscriptionHelper.validate(upstream, s)) {
            upstream = s;

            downstream.onSubscribe(this);
        }
    }

    @Override
    public final void request(long n) {
        if (!SubscriptionHelper.validate(n)) {
            return;
        }
        for (;;) {
            long requestMask = get();
            if ((requestMask & SIGN_BIT) != 0L) {
                // Only one caller can move SIGN_BIT to SIGN_BIT + 1, so the stored value is
                // emitted at most once.
                if (compareAndSet(SIGN_BIT, SIGN_BIT + 1)) {
                    downstream.onNext(value);
                    downstream.onComplete();
                }
                return;
            }

            // addCap saturates at Long.MAX_VALUE, which keeps the sign bit clear.
            long u = BackpressureHelper.addCap(requestMask, n);
            if (compareAndSet(requestMask, u)) {
                upstream.request(n);
                return;
            }
        }
    }
}
