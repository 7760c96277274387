package app.core;

/** Beside Measurable: something that goes through lifecycle states of type E. */
public interface HasLifecycle<E> {
}
