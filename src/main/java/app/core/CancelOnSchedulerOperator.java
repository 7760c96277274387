package app.core;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CancelOnSchedulerOperator<T> extends UpstreamOperator<T, T> 
{
    public final TaskScheduler scheduler;

    public CancelOnSchedulerOperator(SourceStream<T> source, TaskScheduler scheduler) 
    {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeDownstream(StreamSubscriber<? super T> s) 
    {

        source.subscribe(new CancelOnSchedulerSubscriber<T>(s, scheduler));
    }

    public static final class CancelOnSchedulerSubscriber<T> extends AtomicBoolean implements SourceSubscriber<T>, StreamSubscription 
    {

        private static final long serialVersionUID = 1015244841293359600L;

        public final StreamSubscriber<? super T> downstream;

        public final TaskScheduler scheduler;

        public StreamSubscription upstream;

        public CancelOnSchedulerSubscriber(StreamSubscriber<? super T> downstream, TaskScheduler scheduler) 
        {
            this.downstream = downstream;
            this.scheduler = scheduler;
        }

        @Override
        public void onSubscribe(StreamSubscription s) 
        {
            if (SubscriptionChecks.validate(this.upstream, s)) 
            {
                this.upstream = s;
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
                ErrorHooks.reportError(t);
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
            upstream.request(n);
        }

        @Override
        public void cancel() 
        {
            if (compareAndSet(false, true)) 
            {
                scheduler.schedule(new CancelTask());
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
