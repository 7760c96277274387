package app.core;

public interface SimpleQueue<T> {
    boolean offer(@NotNull T value);

    boolean offer(@NotNull T value, @NotNull T value2);

    @Nullable
    T poll() throws Exception;

    boolean isEmpty();

    void clear();
}
