/*
 * Converts between Kotlin and java.util random generators, and builds doubles from raw random
 * bits. Each conversion first unwraps an adapter made by the opposite direction, so a round trip
 * returns the original object instead of nesting wrappers. A new adapter is created only when
 * there is nothing to unwrap.
 */
package app.core;

import kotlin.Metadata;
import kotlin.SinceKotlin;
import kotlin.internal.InlineOnly;
import kotlin.internal.PlatformImplementationsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.AbstractPlatformRandom;
import org.jetbrains.annotations.NotNull;
import java.util.Random;

@Metadata(bv = {1, 0, 3}, d1 = "", d2 = {"Llaingzwf/dv4;",
        "Ljava/util/Random;", "a", "(Llaingzwf/dv4;)Ljava/util/Random;", "b", "(Ljava/util/Random;)Llaingzwf/dv4;", "c",
        "()Llaingzwf/dv4;", "", "hi26", "low27", "", "d", "(II)D", "kotlin-stdlib"}, k = 2, mv = {1, 4, 1})
public final class RandomsKt {
    // A platform-backed Kotlin random gives back its underlying java.util.Random. Any other Kotlin
    // random, or one whose impl is null, is wrapped in KotlinRandomWrapper.
    @NotNull
    @SinceKotlin(version = "1.3")
    public static final Random asJavaRandom(@NotNull kotlin.random.Random $this$asJavaRandom) {
        // A null receiver throws here, before any conversion happens.
        Intrinsics.checkNotNullParameter($this$asJavaRandom, "$this$asJavaRandom");
        Object platformRandom = !($this$asJavaRandom instanceof AbstractPlatformRandom) ? null : $this$asJavaRandom;
        Random result;
        if (platformRandom != null) {
            result = ((AbstractPlatformRandom) platformRandom).getImpl();
            if (result != null) {
                return result;
            }
        }

        result = new KotlinRandomWrapper($this$asJavaRandom);
        return result;
    }

    // Reverse of asJavaRandom. A KotlinRandomWrapper yields the Kotlin random it holds, and any
    // other java.util.Random is wrapped in PlatformRandomWrapper.
    @NotNull
    @SinceKotlin(version = "1.3")
    public static final kotlin.random.Random asKotlinRandom(@NotNull Random $this$asKotlinRandom) {
        Intrinsics.checkNotNullParameter($this$asKotlinRandom, "$this$asKotlinRandom");
        Object wrapper = !($this$asKotlinRandom instanceof KotlinRandomWrapper) ? null : $this$asKotlinRandom;
        Object result;
        if (wrapper != null) {
            result = ((KotlinRandomWrapper) wrapper).getWrapped();
            if (result != null) {
                return (kotlin.random.Random) result;
            }
        }

        result = new PlatformRandomWrapper($this$asKotlinRandom);
        return (kotlin.random.Random) result;
    }

    // Returns the default generator supplied by the platform implementations holder.
    @InlineOnly
    private static final kotlin.random.Random defaultRandom() {
        return PlatformImplementationsKt.IMPLEMENTATIONS.defaultPlatformRandom();
    }

    // builds a double in [0, 1) from 26 high and 27 low random bits
    public static final double d(int hi26, int low27) {
        // Shifting hi26 left by 27 and adding low27 forms a 53-bit integer, which dividing by 2^53
        // scales down. Example: hi26 = 2^25 and low27 = 0 give 2^52 / 2^53 = 0.5. Both at their
        // maximum give (2^53 - 1) / 2^53, just below 1. Inputs wider than those bit counts push
        // the result out of range.
        return (double) (((long) hi26 << 27) + (long) low27) / ((double) (1L << 53));
    }
}
