package app.core;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

/** Public stand-in for RxJava's package-private AbstractMaybeWithUpstream (base of ObservableWrapper). */
public abstract class MaybeWithUpstream<T, R> extends Maybe<R> {
    protected final MaybeSource<T> source;

    protected MaybeWithUpstream(MaybeSource<T> source) {
        this.source = source;
    }
}
