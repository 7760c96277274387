/*
 * Holds one Disposable in an atomic reference and passes swapping and disposal to RxJava's
 * DisposableHelper. A resource can be swapped in, and disposing the container disposes whatever it
 * holds at that moment.
 */
package app.core;

import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.internal.disposables.DisposableHelper;
import java.util.concurrent.atomic.AtomicReference;

public final class SwappableDisposable implements Disposable {

    public final AtomicReference<Disposable> ref;

    public SwappableDisposable() {
        this.ref = new AtomicReference<>();
    }

    public SwappableDisposable(@Nullable Disposable initial) {
        this.ref = new AtomicReference<>(initial);
    }

    @Nullable
    public Disposable get() {
        Disposable current = ref.get();
        // The internal DISPOSED marker is never returned; callers get a new, already disposed
        // instance instead.
        if (current == DisposableHelper.DISPOSED) {
            return Disposables.disposed();
        }
        return current;
    }

    public boolean replace(@Nullable Disposable next) {
        // replace swaps in the new value without disposing the old one, while set disposes the old
        // one; both return false once the container is disposed.
        return DisposableHelper.replace(ref, next);
    }

    public boolean set(@Nullable Disposable next) {
        return DisposableHelper.set(ref, next);
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(ref);
    }

    @Override
    public boolean isDisposed() {
        return DisposableHelper.isDisposed(ref.get());
    }
}
