package app.core;

import java.util.HashMap;
import java.util.Map;

/** Lookup tables from ad slot / ad type / news channel to the policy level that gates it (keys are hidden strings). */
public class RiskTable {
    public static final Map<String, AdPlacement.RiskLevel> policyKeys = new HashMap<>();
    public static final Map<String, AdPlacement.RiskLevel> policies = new HashMap<>();
    public static final Map<String, AdPlacement.RiskLevel> adTypeLevels = new HashMap<>();
    public static final Map<String, AdPlacement.RiskLevel> policyMap = new HashMap<>();
    /** Slot id -> ad type config, prefix-matched by AdLoader. */
    public static final Map<String, String> adTypes = new HashMap<>();
}
