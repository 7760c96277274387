package app.core;

/** Events of {@link SpeedTestManager}'s checks, called on its worker thread. */
public interface TestListener {
    void onItemStart(int index);

    void onItemChecking(int index);

    void onItemResult(int index, TestResult result);

    void onItemFinish(int index, TestResult result);
}
