package app.core;

/** Makes a new ad view each time the auto-refreshing ad shows another ad. */
public interface ViewHolderSupplier<T> {
    T call();
}
