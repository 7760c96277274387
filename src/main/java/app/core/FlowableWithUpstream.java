package app.core;

import io.reactivex.Flowable;

import org.reactivestreams.Publisher;

/** Public stand-in for RxJava's package-private AbstractFlowableWithUpstream (base of the Flowable operator copies). */
public abstract class FlowableWithUpstream<T, R> extends Flowable<R> {
    protected final Publisher<T> source;

    protected FlowableWithUpstream(Publisher<T> source) {
        this.source = source;
    }
}
