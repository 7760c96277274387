/*
 * All state is static and lasts for the process. Policy map access goes through synchronized
 * methods, while the package list, scene config, interval and risk level are plain static fields
 * with no locking. getPolicy stores a default policy on the first lookup of a level, so callers
 * get one shared mutable instance whose field changes are seen by every later lookup of that
 * level.
 */
package app.core;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The ad/feature policies, one per {@link AdPlacement.RiskLevel}, filled with defaults by {@link #initPolicies()}
 * and overwritten by RemoteConfigManager from pushed config; plus the tab/package list and the scene texts.
 */
public class RiskPolicyConfig {

    private static final Map<AdPlacement.RiskLevel, RiskPolicy> policies = new EnumMap<>(AdPlacement.RiskLevel.class);
    /** Answers lookups for a level no table knows (null). */
    private static final RiskPolicy fallback = new RiskPolicy();
    private static final PackageList packageList = new PackageList();
    private static final SceneConfig sceneConfig = new SceneConfig();
    private static int interval = 2;
    private static int riskLevel = 5;

    public static class RiskPolicy {
        /**
         * Public mutable fields; the initializers are the defaults a field keeps when pushed
         * config leaves it alone, for example intervalMinutes 30 and frequency 3.
         */
        public int level, hitCount = 1, minCount = 30, delayMinutes, ageLimit, stage, group, slot, tier;
        public int weightA, weightB, weightC, weightD, weightE, sizeLimit, retryLimit, repeatCount, stepM, stepN, stepO;
        public int timeoutSeconds, intervalMinutes = 30, frequency = 3, maxCache, priority, sampleSize, sessionSeconds, gate;
        public int pageCount = 4, waitCount = 2, shownTimes = 3, firstRank = 3, secondRank = 2, stepCount = 1, delaySeconds = 1;
        public int sceneMode = 1, startOffset = 100, durationSec = 60;
        public int limit = 3, adShowStep = 1, adStartCount = 1, exitWaitSeconds = 3, freeLimit = 3, timeoutMinutes = 60;
        public long expireTime, intervalSec = 60L, adInterval = 30L;
        public double ratio;
        public float fadeScale, fadeRatio;
        public boolean enabled = true, skipWhenBusy, lockEnabled = true, allowRetry = true, allowStart = true, showAds = true;
        public boolean blocked, ignoreLimit, autoPlay = true, debugOnly, showBanner = true, autoSync = true, showOnce;
        public boolean needRewardUnlock, showNativeAd = true, showSimpleAd;
        public String bodyText, tagText, titleText, labelText, titleAlt, bodyAlt, extraText, iconText, buttonText;
        /**
         * Each condition starts as FlagCondition(true); isAllowed and isAllowedAlt evaluate it
         * again on every call instead of caching the answer.
         */
        private FlagCondition condition = new FlagCondition(true);
        private FlagCondition altCondition = new FlagCondition(true);
        private FlagCondition extraCondition = new FlagCondition(true);

        public boolean isAllowed() {
            return condition.call();
        }

        public boolean isAllowedAlt() {
            return altCondition.call();
        }

        public void setCondition(FlagCondition condition) {
            this.condition = condition;
        }

        public void setAltCondition(FlagCondition altCondition) {
            this.altCondition = altCondition;
        }

        public FlagCondition getExtraCondition() {
            return extraCondition;
        }

        public void setExtraCondition(FlagCondition extraCondition) {
            this.extraCondition = extraCondition;
        }
    }

    /** Main-config switch and the ordered source/tab names it lists. */
    public static class PackageList {
        private boolean enabled;
        /**
         * The four list getters return this same instance, so a change made through any of them
         * shows in all; addPackages appends and never clears, so repeated loads add up.
         */
        private final List<String> packages = new ArrayList<>();

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }

        /**
         * Reads the same flag as isEnabled.
         */
        public boolean isTabBarEnabled() {
            return enabled;
        }

        public List<String> getPackages() {
            return packages;
        }

        public List<String> getPackageList() {
            return packages;
        }

        public List<String> getItems() {
            return packages;
        }

        public List<String> getTabNames() {
            return packages;
        }

        public void addPackages(List<String> list) {
            packages.addAll(list);
        }
    }

    public static class SceneConfig {
        public boolean enabled;
        public int version;
        public final List<Item> items = new ArrayList<>();

        SceneConfig() {
            // Ten blank items are created up front, so indexes 0 to 9 can be used without growing
            // the list; the list reference is final but its items stay mutable.
            for (int i = 0; i < 10; i++) {
                items.add(new Item());
            }
        }
    }

    public static class Item {
        public String title, content;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /** Gives every level its default policy (pushed config only changes fields of these). */
    public static synchronized void initPolicies() {
        // Only absent levels get a default, so calling this again keeps policies already changed
        // or replaced through putPolicy.
        for (AdPlacement.RiskLevel level : AdPlacement.RiskLevel.values()) {
            if (!policies.containsKey(level)) {
                policies.put(level, new RiskPolicy());
            }
        }
    }

    /** Never null: an unknown (null) level gets the shared default policy. */
    public static synchronized RiskPolicy getPolicy(AdPlacement.RiskLevel level) {
        if (level == null) {
            return fallback;
        }
        RiskPolicy policy = policies.get(level);
        // Fills a level that initPolicies missed and stores it, so later lookups return the same
        // instance.
        if (policy == null) {
            policy = new RiskPolicy();
            policies.put(level, policy);
        }
        return policy;
    }

    public static synchronized void putPolicy(AdPlacement.RiskLevel level, RiskPolicy policy) {
        // Replaces the stored instance, so an object obtained earlier from getPolicy no longer
        // affects lookups.
        policies.put(level, policy);
    }

    public static PackageList getPackageList() {
        return packageList;
    }

    /**
     * Returns the same object as getPackageList.
     */
    public static PackageList getInstance() {
        return packageList;
    }

    public static SceneConfig getSceneConfig() {
        return sceneConfig;
    }

    /** How many times the wallpaper instruction may be shown. */
    public static int getInterval() {
        return interval;
    }

    public static void setInterval(int value) {
        interval = value;
    }

    public static void setRiskLevel(int value) {
        riskLevel = value;
    }

    /** Minutes without any saver shown before the lock saver may show again. */
    public static long getIdleMinutes() {
        // Fixed at 30; no setter changes it.
        return 30;
    }
}
