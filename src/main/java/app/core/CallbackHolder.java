package app.core;

/** A replaceable reference to a callback (cleared when its screen is destroyed). */
public class CallbackHolder<T> {
    private volatile T value;

    public CallbackHolder(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
