/*
 * Logging contract for tagged messages and for reporting caught throwables.
 */
package app.core;

public interface AdLogger {
    void log(String tag, String msg);

    void reportThrowable(Throwable t);
}
