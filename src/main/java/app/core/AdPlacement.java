package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad placements and the one enum of policy levels/scenes ({@link RiskPolicyConfig} keeps a policy per constant).
 * Order matters: RemoteConfigManager maps item i of the pushed scene array to {@code RiskLevel.values()[i]};
 * the constants it switches on come first, in its order.
 */
public class AdPlacement {

    public enum RiskLevel {
        FIVE_RISK, SEVEN_RISK, AB_NATIVE, HIGH_RISK, PACKAGE_ADD_FULL_SCREEN_RISK, PACKAGE_DEL_FULL_SCREEN_RISK,
        WIFI_FULL_SCREEN_RISK, LOW_BATTERY_FULL_SCREEN_RISK, AB_FULL_SCREEN_RISK, UNLOCK_FULL_SCREEN_RISK,
        OUTER_INTERSTITIAL_RISK, PACK_ADD_NATIVE, PACK_DEL_NATIVE, WIFI_NATIVE, LOW_BATTERY, HIGHPRICE_UNLOCK_CLEAN,
        RECHARGE_PROTECT, LOW_BATTERY_FAST, STORAGE_GROWTH_FAST, MEMORY_TOO_MUCH, INSTALL_APP, UNLOCK_BOOT_APP,
        APP_EXIT, CONNECT_MOBILE_NETWORK, EMPTY_SCENE, AUTO_DETECT, AD_TOUCH_LEVEL, APP_WALLPAPER, EXIT_APP_DIALOG,
        HOME_INTERSTITIAL_LEVEL, SZLM_SDK_CONTROLL,
        NO_RISK, MEDIUM_RISK, SIX_RISK, LOCK_SAVER_RISK, RECHARGE_SCREEN_SAVER, SPLAH_RISK, IMAGE_RECOVERY, LOCK_APP,
        VIDEO_RISK, WIFI_RESULT_LEVEL
    }

    /** Registered ad placement keys (their slot ids are hidden strings). */
    public static final Map<String, RiskLevel> placements = new HashMap<>();
    /** Slot id -> level whose policy gates the slot. */
    public static final Map<String, RiskLevel> slotPolicies = new HashMap<>();

    /** Called before the policies are built; the slot ids to register are hidden strings, so the tables start empty. */
    public static void init() {
    }
}
