package app.core;

/** Beside StringResolver: the base of resolvers. */
public interface BaseResolver {
}
