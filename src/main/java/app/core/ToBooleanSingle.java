package app.core;

public final class ToBooleanSingle<T> extends Single<Boolean> implements HasSource<T>, ToFlowable<Boolean> {
    public final SingleSource<T> upstream;

    public ToBooleanSingle(SingleSource<T> upstream) {
        this.upstream = upstream;
    }

    @Override
    public SingleSource<T> source() {
        return this.upstream;
    }

    @Override
    public void b1(DownstreamObserver<? super Boolean> observer) {
        this.upstream.a(new BooleanObserver<>(observer));
    }

    @Override
    public Flowable2<Boolean> asFlowable() {
        return RxJavaPlugins.Q(new SingleToFlowable<>(this.upstream));
    }

    public static final class BooleanObserver<T> implements SingleObserver<T>, Disposable {
        public final  DownstreamObserver<? super Boolean> downstream;
        public Disposable disposable;

        public BooleanObserver(DownstreamObserver<? super Boolean> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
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
            if (DisposableHelper.validate(this.disposable, d)) {
                this.disposable = d;
                this.downstream.onSubscribe(this);
            }

        }

        @Override
        public void onSuccess(T value) {
            this.disposable = DisposableHelper.DISPOSED;
            this.downstream.onSuccess(false);
        }
    }
}
