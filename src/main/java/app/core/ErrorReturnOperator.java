package app.core;

public final class ErrorReturnOperator<T> extends UpstreamOperator<T, T> 
{
    public final Function2<? super Throwable, ? extends T> valueSupplier;

    public ErrorReturnOperator(SourceStream<T> source, Function2<? super Throwable, ? extends T> valueSupplier) 
    {
        super(source);
        this.valueSupplier = valueSupplier;
    }

    @Override
    public void subscribeDownstream(StreamSubscriber<? super T> s) 
    {
        source.subscribe(new ErrorReturnSubscriber<T>(s, valueSupplier));
    }

    public static final class ErrorReturnSubscriber<T> extends SingleValueSubscription<T, T> 
    {

        private static final long serialVersionUID = -3740826063558713822L;

        public final Function2<? super Throwable, ? extends T> valueSupplier;

        public ErrorReturnSubscriber(StreamSubscriber<? super T> downstream, Function2<? super Throwable, ? extends T> valueSupplier) 
        {
            super(downstream);
            this.valueSupplier = valueSupplier;
        }

        @Override
        public void onNext(T t) 
        {

            produced++;
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable throwable) 
        {


            T v;
            try 
            {
                v = Objects2.requireNonNull(valueSupplier.apply(throwable), "The valueSupplier returned a null value");
            } 
            catch (Throwable e) 
            {
                ExceptionUtils.rethrowFatal(e);

                downstream.onError(new CombinedException(throwable, e));
                return;
            }
            complete(v);
        }

        @Override
        public void onComplete() 
        {

            downstream.onComplete();
        }
    }
}
