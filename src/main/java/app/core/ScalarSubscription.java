/*
 * Reactive Streams subscription that hands one fixed value to its subscriber, either pushed on the
 * first valid request or pulled once through poll under synchronous fusion. The inherited
 * AtomicInteger holds the state: STATE_NEW until the value is taken, then STATE_CONSUMED, or
 * STATE_CANCELLED after cancel. request, poll, clear, cancel and isEmpty all read or move that one
 * state.
 */
package app.core;

import io.reactivex.annotations.Nullable;
import io.reactivex.internal.fuseable.QueueSubscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import org.reactivestreams.Subscriber;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 无队列订阅，直接向观察者发送一个元素，然后消耗掉这个元素
 *
 * @param <T> 被观察的元素类型
 */
public final class ScalarSubscription<T> extends AtomicInteger implements QueueSubscription<T> {

    private static final long serialVersionUID = -3830916580126663321L;

    public final Subscriber<? super T> downstream;
    public final T value;

    /**
     * Initial state: the value has not been requested yet.
     */
    public static final int STATE_NEW = 0;

    /**
     * Indicates that the value has been emitted, polled or cleared.
     */
    public static final int STATE_CONSUMED = 1;

    /**
     * Indicates that this Subscription has been cancelled.
     */
    public static final int STATE_CANCELLED = 2;


    /**
     * 构造无队列订阅
     *
     * @param value 要传递的元素
     * @param actual 接收元素的观察者
     */
    public ScalarSubscription(Subscriber<? super T> actual, T value) {
        this.downstream = actual;
        this.value = value;
    }

    public boolean isCancelled() {
        return get() == STATE_CANCELLED;
    }

    @Override
    public void cancel() {
        // Overwrites any state, so a later request or poll finds nothing to emit.
        lazySet(STATE_CANCELLED);
    }

    @Override
    public void clear() {
        lazySet(STATE_CONSUMED);
    }

    @Override
    public boolean isEmpty() {
        // Consumed and cancelled both count as empty, so a fused consumer stops polling.
        return get() != STATE_NEW;
    }

    @Override
    public boolean offer(T v) {
        // The queue holds only its fixed value, so fused consumers may only poll it.
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public boolean offer(T v1, T v2) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Nullable
    @Override
    public T poll() {
        if (get() == STATE_NEW) {
            lazySet(STATE_CONSUMED);
            return value;
        }
        // null tells a fused consumer that the queue is empty.
        return null;
    }

    @Override
    public void request(long n) {
        // validate rejects a non-positive n, and then nothing is emitted.
        if (SubscriptionHelper.validate(n)) {

            // Only the first valid request wins the compare-and-set, so repeated or concurrent
            // requests cannot deliver the value twice.
            if (compareAndSet(STATE_NEW, STATE_CONSUMED)) {
                Subscriber<? super T> a = downstream;
                a.onNext(value);
                // Skips onComplete if the subscriber cancelled from inside onNext.
                if (get() != STATE_CANCELLED) {
                    a.onComplete();
                }
            }
        }
    }

    /**
     * Masking with 1 keeps only the SYNC bit, e.g. ANY (3) becomes SYNC (1) and ASYNC (2) becomes
     * NONE (0).
     */
    @Override
    public int requestFusion(int mode) {
        // only synchronous fusion is supported
        return mode & 1;
    }
}
