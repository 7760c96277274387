/*
 * Stateless singleton function that turns a Single source into a Flowable publisher through
 * SingleToFlowable. instance() casts the one enum value to any element type. This works because
 * the conversion never inspects elements and generics are erased at run time.
 */
package app.core;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleToFlowable;
import org.reactivestreams.Publisher;

public enum ToObservableFunction implements Function<SingleSource<Object>, Publisher<Object>> {
    INSTANCE;

    @Override
    public Publisher<Object> apply(SingleSource<Object> t) throws Exception {
        return new SingleToFlowable<Object>(t);
    }

    @SuppressWarnings("unchecked")
    public static <T> Function<SingleSource<T>, Publisher<T>> instance() {
        return (Function)INSTANCE;
    }
}
