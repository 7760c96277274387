package app.core;

import io.reactivex.annotations.NonNull;
import io.reactivex.internal.util.ExceptionHelper;

/**
 * Utility class for exception handling.
 */
public final class ExceptionUtils {
    /** Utility class, no instances. */
    private ExceptionUtils() {
        throw new IllegalStateException("No instances!");
    }
    /**
     * Throws the {@link RuntimeException} produced by wrapping the given {@link Throwable};
     * this method never returns normally.
     * @param error the Throwable to wrap
     * @return never returns; declared so callers can write {@code throw toRuntimeException(e)}
     */
    @NonNull
    public static RuntimeException toRuntimeException(@NonNull Throwable error) {
        throw ExceptionHelper.wrapOrThrow(error);
    }

    /**
     * Rethrows the given error if it is a {@link VirtualMachineError}, {@link ThreadDeath}
     * or {@link LinkageError}; otherwise returns normally.
     * @param error the Throwable to check
    */
    public static void rethrowFatal(@NonNull Throwable error) {
        if (error instanceof VirtualMachineError) {
            throw (VirtualMachineError) error;
        }
        if (error instanceof ThreadDeath) {
            throw (ThreadDeath) error;
        }
        if (error instanceof LinkageError) {
            throw (LinkageError) error;
        }
    }
}
