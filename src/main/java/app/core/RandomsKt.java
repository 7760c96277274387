package app.core;

import java.util.Random;

@KotlinMetadata(bv = {1, 0, 3}, d1 = "", d2 = {"Llaingzwf/dv4;",
        "Ljava/util/Random;", "a", "(Llaingzwf/dv4;)Ljava/util/Random;", "b", "(Ljava/util/Random;)Llaingzwf/dv4;", "c",
        "()Llaingzwf/dv4;", "", "hi26", "low27", "", "d", "(II)D", "kotlin-stdlib"}, k = 2, mv = {1, 4, 1})
public final class RandomsKt {
    @NotNull
    @SinceVersion(version = "1.3")
    public static final Random asJavaRandom(@NotNull BaseRandom $this$asJavaRandom) {
        ParamChecks.checkNotNullParameter($this$asJavaRandom, "$this$asJavaRandom");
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

    @NotNull
    @SinceVersion(version = "1.3")
    public static final BaseRandom asKotlinRandom(@NotNull Random $this$asKotlinRandom) {
        ParamChecks.checkNotNullParameter($this$asKotlinRandom, "$this$asKotlinRandom");
        Object wrapper = !($this$asKotlinRandom instanceof KotlinRandomWrapper) ? null : $this$asKotlinRandom;
        Object result;
        if (wrapper != null) {
            result = ((KotlinRandomWrapper) wrapper).getWrapped();
            if (result != null) {
                return (BaseRandom) result;
            }
        }

        result = new PlatformRandomWrapper($this$asKotlinRandom);
        return (BaseRandom) result;
    }

    @InlineOnly
    private static final BaseRandom defaultRandom() {
        return PlatformSupport.INSTANCE.newRandom();
    }

    // builds a double in [0, 1) from 26 high and 27 low random bits
    public static final double d(int hi26, int low27) {
        return (double) (((long) hi26 << 27) + (long) low27) / ((double) (1L << 53));
    }
}
