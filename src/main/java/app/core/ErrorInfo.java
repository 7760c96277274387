package app.core;

/** Beside ScanException: an exception that may carry ErrorDetails. */
public class ErrorInfo extends Exception {
    public ErrorDetails details;

    public ErrorInfo() {
    }

    public ErrorInfo(Throwable cause) {
        super(cause);
    }

    public ErrorInfo(ErrorDetails details) {
        this.details = details;
    }
}
