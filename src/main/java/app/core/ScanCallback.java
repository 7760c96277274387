/*
 * Maps TestListener's four item callbacks onto the scan screen's callbacks through default
 * methods, so implementers write only onPrepare to onComplete; results are cast to CheckResult,
 * which throws ClassCastException for any other TestResult.
 */
package app.core;

/** {@link TestListener} under the scan screen's names. */
public interface ScanCallback extends TestListener {
    void onPrepare(int step);

    void onStart(int step);

    void onProgress(int step, CheckResult result);

    void onComplete(int step, CheckResult result);

    @Override
    default void onItemStart(int index) {
        onPrepare(index);
    }

    @Override
    default void onItemChecking(int index) {
        onStart(index);
    }

    @Override
    default void onItemResult(int index, TestResult result) {
        onProgress(index, (CheckResult) result);
    }

    @Override
    default void onItemFinish(int index, TestResult result) {
        onComplete(index, (CheckResult) result);
    }
}
