package app.core;

import java.util.Random;

import kotlin.random.AbstractPlatformRandom;

/** Beside RandomsKt: kotlin-stdlib's package-private PlatformRandom (a Kotlin Random over a java.util.Random). */
public final class PlatformRandomWrapper extends AbstractPlatformRandom {
    private final Random impl;

    public PlatformRandomWrapper(Random impl) {
        this.impl = impl;
    }

    @Override
    public Random getImpl() {
        return impl;
    }
}
