/*
 * Declares a disposable, lifecycle-aware component exposing init, reset, release, ratio and
 * offset.
 */
package app.core;

import io.reactivex.disposables.Disposable;

public interface Measurable extends Disposable, HasLifecycle<LifecycleState> {

    boolean init();

    void reset();

    void release();

    double getRatio();

    double getOffset();
}
