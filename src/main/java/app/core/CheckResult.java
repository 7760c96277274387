package app.core;

/** {@link TestResult} under the scan screen's name. */
public class CheckResult extends TestResult {
    public CheckResult(Object value) {
        super(value);
    }
}
