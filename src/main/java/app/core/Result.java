package app.core;

/** Beside ResultMapper: the result that a ResultMapper maps. */
public class Result<T> {
}
