package app.core;

/** The parent that a PrefetchSubscriber reports to (RxJava's InnerQueuedSubscriberSupport, typed on the copy). */
public interface PrefetchParent<T> {
    void innerNext(PrefetchSubscriber<T> inner, T value);

    void innerError(PrefetchSubscriber<T> inner, Throwable e);

    void innerComplete(PrefetchSubscriber<T> inner);

    void drain();
}
