package app.core;

/** Beside ScanException: details of an error. */
public class ErrorDetails {
}
