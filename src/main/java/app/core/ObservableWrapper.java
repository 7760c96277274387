package app.core;

public final class ObservableWrapper<T> extends UpstreamOperator<T,T> {

    public ObservableWrapper(SingleSource<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(new WrapperObserver<>(observer));
    }

    public static final class WrapperObserver<T> implements SingleObserver<T>,
            Disposable {

        public final SingleObserver<? super T> downstream;

        public Disposable upstream;

        public WrapperObserver(SingleObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            upstream.dispose();
            upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable d) {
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
