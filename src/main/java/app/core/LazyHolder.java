package app.core;

/** Holds a value made on first use; the user locks the holder around the check and create(). */
public abstract class LazyHolder<T> {
    public T instance;

    public abstract T create();
}
