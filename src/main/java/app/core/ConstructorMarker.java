package app.core;

/** Beside LongProgressionIterator: kotlin-stdlib's DefaultConstructorMarker, which is not public. */
public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
