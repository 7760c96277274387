/*
 * Pass-through Maybe operator. Subscribing wraps the downstream observer in WrapperObserver and
 * subscribes that wrapper to the source. Each success, error or completion signal is forwarded
 * unchanged. The wrapper hands itself downstream as the Disposable, so cancelling reaches the
 * upstream subscription.
 */
package app.core;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class ObservableWrapper<T> extends MaybeWithUpstream<T,T> {

    public ObservableWrapper(MaybeSource<T> source) {
        super(source);
    }

    /**
     * Runs once per subscriber, so each subscription gets its own WrapperObserver and its own
     * upstream reference.
     */
    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        source.subscribe(new WrapperObserver<>(observer));
    }

    public static final class WrapperObserver<T> implements MaybeObserver<T>,
            Disposable {

        public final MaybeObserver<? super T> downstream;

        /**
         * Set by onSubscribe. dispose and isDisposed read it, so they expect onSubscribe to have
         * run first.
         */
        public Disposable upstream;

        public WrapperObserver(MaybeObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            upstream.dispose();
            // Swaps in the DISPOSED marker after disposing, so isDisposed keeps answering true and
            // the old upstream object is no longer referenced.
            upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate accepts d only while no upstream is set. A second subscription is disposed
            // and reported instead, and downstream is not notified again.
            if (DisposableHelper.validate(upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }
    }
}
