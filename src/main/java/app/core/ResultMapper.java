package app.core;

public interface ResultMapper<I, O> {

    @NonNullMarker
    O map(@NonNullMarker Result<I> result);
}
