package app.core;

/** The outcome of one network check: value holds a Boolean, true when it passed. */
public class TestResult {
    public Object value;

    public TestResult(Object value) {
        this.value = value;
    }
}
