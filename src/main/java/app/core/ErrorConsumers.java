package app.core;

import android.util.Log;

import io.reactivex.functions.Consumer;

/** The error consumer of the app's Rx streams: it logs the error. */
public class ErrorConsumers {
    private static final Consumer<Throwable> LOG_ERROR = t -> Log.w("ErrorConsumers", t);

    public static Consumer<Throwable> errorConsumer() {
        return LOG_ERROR;
    }

    public static Consumer<Throwable> defaultHandler() {
        return LOG_ERROR;
    }

    public static Consumer<Throwable> defaultErrorConsumer() {
        return LOG_ERROR;
    }
}
