/*
 * Declares a callback that takes nothing and returns nothing, run through execute.
 */
package app.core;

public interface Callback {
    void execute();
}
