/*
 * Callback that receives a remaining-time value and may throw any exception.
 */
package app.core;

public interface TimeConsumer {
    void consume(long remain) throws Exception;
}
