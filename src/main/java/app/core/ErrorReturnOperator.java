/*
 * Flowable operator that relays items unchanged and, on an upstream error, replaces the error with
 * one final item computed by valueSupplier. The fallback item goes through complete(), inherited
 * from SingleValueSubscription, and onNext counts emitted items in produced for it.
 */
package app.core;

import io.reactivex.Flowable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import org.reactivestreams.Subscriber;

public final class ErrorReturnOperator<T> extends FlowableWithUpstream<T, T> 
{
    public final Function<? super Throwable, ? extends T> valueSupplier;

    public ErrorReturnOperator(Flowable<T> source, Function<? super Throwable, ? extends T> valueSupplier) 
    {
        super(source);
        this.valueSupplier = valueSupplier;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) 
    {
        source.subscribe(new ErrorReturnSubscriber<T>(s, valueSupplier));
    }

    public static final class ErrorReturnSubscriber<T> extends SingleValueSubscription<T, T> 
    {

        private static final long serialVersionUID = -3740826063558713822L;

        public final Function<? super Throwable, ? extends T> valueSupplier;

        public ErrorReturnSubscriber(Subscriber<? super T> downstream, Function<? super Throwable, ? extends T> valueSupplier) 
        {
            super(downstream);
            this.valueSupplier = valueSupplier;
        }

        @Override
        public void onNext(T t) 
        {

            // Counts each item passed downstream, for use by the inherited complete() logic.
            produced++;
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable throwable) 
        {


            T v;
            try 
            {
                // A null from the supplier is turned into an exception here, so it takes the same
                // failure path as a supplier that throws.
                v = ObjectHelper.requireNonNull(valueSupplier.apply(throwable), "The valueSupplier returned a null value");
            } 
            catch (Throwable e) 
            {
                // After the fatal-error check, the original error and the supplier's failure are
                // sent together as a CompositeException, so neither cause is lost.
                ExceptionUtils.rethrowFatal(e);

                downstream.onError(new CompositeException(throwable, e));
                return;
            }
            complete(v);
        }

        @Override
        public void onComplete() 
        {

            // Normal completion is forwarded directly; the supplier is used only on error.
            downstream.onComplete();
        }
    }
}
