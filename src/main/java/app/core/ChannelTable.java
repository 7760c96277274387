package app.core;

import java.util.HashMap;
import java.util.Map;

/** Ad config key (a container's tag / loader group) -> the level whose policy gates it; keys are hidden strings. */
public class ChannelTable {
    public static final Map<String, AdPlacement.RiskLevel> policies = new HashMap<>();
}
