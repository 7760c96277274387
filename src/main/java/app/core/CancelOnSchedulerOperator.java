/*
 * Flowable operator that passes items, errors and completion through unchanged but runs the
 * upstream cancel() on a given Scheduler. Without it, cancel() would run on the thread that
 * cancelled. The subscriber also serves as the downstream's Subscription. Its inherited
 * AtomicBoolean flag marks cancellation: the first cancel() schedules the upstream cancel once,
 * and any signal that arrives afterwards is dropped.
 */
package app.core;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.Scheduler;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CancelOnSchedulerOperator<T> extends FlowableWithUpstream<T, T> 
{
    public final Scheduler scheduler;

    public CancelOnSchedulerOperator(Flowable<T> source, Scheduler scheduler) 
    {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) 
    {

        source.subscribe(new CancelOnSchedulerSubscriber<T>(s, scheduler));
    }

    /**
     * Extends AtomicBoolean instead of holding a separate flag object. false means live, and true
     * means cancel() has already run.
     */
    public static final class CancelOnSchedulerSubscriber<T> extends AtomicBoolean implements FlowableSubscriber<T>, Subscription 
    {

        private static final long serialVersionUID = 1015244841293359600L;

        public final Subscriber<? super T> downstream;

        public final Scheduler scheduler;

        public Subscription upstream;

        public CancelOnSchedulerSubscriber(Subscriber<? super T> downstream, Scheduler scheduler) 
        {
            this.downstream = downstream;
            this.scheduler = scheduler;
        }

        @Override
        public void onSubscribe(Subscription s) 
        {
            // validate rejects a second onSubscribe, so upstream is assigned only once.
            if (SubscriptionHelper.validate(this.upstream, s)) 
            {
                this.upstream = s;
                // Hands itself downstream rather than the raw upstream, so every downstream cancel
                // goes through the scheduling logic below.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) 
        {
            if (!get()) 
            {
                downstream.onNext(t);
            }
        }

        @Override
        public void onError(Throwable t) 
        {
            if (!get()) 
            {
                downstream.onError(t);
            } else 
            {
                // Once cancelled, an error can no longer be delivered downstream, so it goes to
                // the global RxJava error handler instead of being lost.
                RxJavaPlugins.onError(t);
            }
        }

        @Override
        public void onComplete() 
        {
            if (!get()) 
            {
                downstream.onComplete();
            }
        }

        @Override
        public void request(long n) 
        {
            // Requests bypass the scheduler and go straight to the upstream on the caller's
            // thread.
            upstream.request(n);
        }

        @Override
        public void cancel() 
        {
            // compareAndSet means concurrent or repeated cancels schedule the upstream cancel only
            // once.
            if (compareAndSet(false, true)) 
            {
                scheduler.scheduleDirect(new CancelTask());
            }
        }

        public final class CancelTask implements Runnable 
        {
            @Override
            public void run() 
            {

                upstream.cancel();
            }
        }
    }
}
