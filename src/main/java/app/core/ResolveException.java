package app.core;

/** Beside StringResolver: an input that could not be resolved. */
public class ResolveException extends Exception {
}
