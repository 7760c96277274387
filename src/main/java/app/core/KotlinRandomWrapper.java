package app.core;

/** Beside RandomsKt: kotlin-stdlib's package-private KotlinRandom (a java.util.Random over a Kotlin Random). */
public final class KotlinRandomWrapper extends java.util.Random {
    private final kotlin.random.Random wrapped;

    public KotlinRandomWrapper(kotlin.random.Random wrapped) {
        this.wrapped = wrapped;
    }

    public kotlin.random.Random getWrapped() {
        return wrapped;
    }

    @Override
    protected int next(int bits) {
        return wrapped.nextBits(bits);
    }
}
