/*
 * Turns a Maybe source into a Single<Boolean> that reports whether the source was empty:
 * completion without a value emits true, a value emits false, and errors pass through unchanged.
 * BooleanObserver subscribes to the upstream, hands itself to the downstream as its Disposable,
 * and records DISPOSED after any terminal signal so isDisposed then reports true.
 */
package app.core;

import io.reactivex.Flowable;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.fuseable.FuseToFlowable;
import io.reactivex.internal.fuseable.HasUpstreamMaybeSource;
import io.reactivex.internal.operators.single.SingleToFlowable;
import io.reactivex.plugins.RxJavaPlugins;

public final class ToBooleanSingle<T> extends Single<Boolean> implements HasUpstreamMaybeSource<T>, FuseToFlowable<Boolean> {
    public final MaybeSource<T> upstream;

    public ToBooleanSingle(MaybeSource<T> upstream) {
        this.upstream = upstream;
    }

    /**
     * Exposes the wrapped Maybe so operators that inspect their upstream can reach it.
     */
    @Override
    public MaybeSource<T> source() {
        return this.upstream;
    }

    @Override
    public void subscribeActual(SingleObserver<? super Boolean> observer) {
        // Each subscription gets its own BooleanObserver, so no state is shared between
        // subscribers.
        this.upstream.subscribe(new BooleanObserver<>(observer));
    }

    @Override
    public Flowable<Boolean> fuseToFlowable() {
        // Converts by wrapping this Single in SingleToFlowable, passed through the RxJavaPlugins
        // assembly hook.
        return RxJavaPlugins.onAssembly(new SingleToFlowable<>(this));
    }

    public static final class BooleanObserver<T> implements MaybeObserver<T>, Disposable {
        public final  SingleObserver<? super Boolean> downstream;
        public Disposable disposable;

        public BooleanObserver(SingleObserver<? super Boolean> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            // Cancels the upstream, then swaps in DISPOSED so later isDisposed calls report true.
            this.disposable.dispose();
            this.disposable = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return this.disposable.isDisposed();
        }

        @Override
        public void onComplete() {
            this.disposable = DisposableHelper.DISPOSED;
            this.downstream.onSuccess(true);
        }

        @Override
        public void onError(Throwable e) {
            this.disposable = DisposableHelper.DISPOSED;
            this.downstream.onError(e);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a null or second Disposable, disposing the extra one, so the
            // downstream is handed this observer only once.
            if (DisposableHelper.validate(this.disposable, d)) {
                this.disposable = d;
                this.downstream.onSubscribe(this);
            }

        }

        @Override
        public void onSuccess(T value) {
            // The value itself is ignored; any success means the source was not empty.
            this.disposable = DisposableHelper.DISPOSED;
            this.downstream.onSuccess(false);
        }
    }
}
