package app.core;

import java.util.concurrent.Callable;

/** A fixed on/off condition of a {@link RiskPolicyConfig.RiskPolicy}. */
public class FlagCondition implements Callable<Boolean> {
    private final boolean value;

    public FlagCondition(boolean value) {
        this.value = value;
    }

    @Override
    public Boolean call() {
        return value;
    }
}
