package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.app.booster.app.BoostApplication;
import com.app.booster.app.DataPipeStartup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigManager {
    public static final String TAG = StringDecoder.decode("");

    // Main config mode constants
    public static final int MODE_FIRST = 0;
    public static final int MODE_SECOND = 1;
    public static final int MODE_BOTH = 2;

    private static final String DEFAULT_CONFIG = StringDecoder.decode("");
    private static final String LEGACY_KEY = StringDecoder.decode("");
    private static final String SCENE_ARRAY_KEY = StringDecoder.decode("");
    public static final String DEFAULT_SCENE_CONFIG = StringDecoder.decode("");
    private static final String KEY_BLOCKED = StringDecoder.decode("");
    private static final String KEY_STAGE = StringDecoder.decode("");
    private static final String KEY_GROUP = StringDecoder.decode("");
    private static final String KEY_SLOT = StringDecoder.decode("");
    private static final String KEY_TIER = StringDecoder.decode("");
    private static final String KEY_WEIGHT_A = StringDecoder.decode("");
    private static final String KEY_WEIGHT_B = StringDecoder.decode("");
    private static final String KEY_WEIGHT_C = StringDecoder.decode("");
    private static final String KEY_WEIGHT_D = StringDecoder.decode("");
    private static final String KEY_WEIGHT_E = StringDecoder.decode("");
    private static final String SPARE_SCENE_KEY = StringDecoder.decode("");
    private static final String KEY_EXTRA_CONDITION = StringDecoder.decode("");
    private static final String EXTRA_SCENE_KEY = StringDecoder.decode("");
    private static final String KEY_FADE_SCALE = StringDecoder.decode("");
    private static final String KEY_FADE_RATIO = StringDecoder.decode("");
    private static final String KEY_REPEAT_COUNT = StringDecoder.decode("");
    private static final String KEY_SCENE_ENABLED = StringDecoder.decode("");
    private static final String KEY_SCENE_VERSION = StringDecoder.decode("");
    private static final String KEY_SCENE_ITEMS = StringDecoder.decode("");
    private static final String KEY_ITEM_INDEX = StringDecoder.decode("");
    private static final String KEY_ITEM_TITLE = StringDecoder.decode("");
    private static final String KEY_ITEM_CONTENT = StringDecoder.decode("");
    private static final String KEY_STEP_M = StringDecoder.decode("");
    private static final String KEY_STEP_N = StringDecoder.decode("");
    private static final String KEY_STEP_O = StringDecoder.decode("");
    private static final String KEY_TIMEOUT_SECONDS = StringDecoder.decode("");
    private static final String KEY_INTERVAL_MINUTES = StringDecoder.decode("");
    private static final String RESERVED_SCENE_KEY = StringDecoder.decode("");
    private static final String KEY_FREQUENCY = StringDecoder.decode("");
    private static final String KEY_RATIO = StringDecoder.decode("");

    private static final String MAIN_ENABLED_KEY = StringDecoder.decode("");
    private static final String FIRST_SOURCE_KEY = StringDecoder.decode("");
    private static final String EXTRA_SOURCE_KEY = StringDecoder.decode("");
    private static final String SECOND_EXTRA_SOURCE_KEY = StringDecoder.decode("");
    private static final String THIRD_EXTRA_SOURCE_KEY = StringDecoder.decode("");
    private static final String SECOND_SOURCE_KEY = StringDecoder.decode("");
    private static final String MAIN_ORGAN_FLAG_KEY = StringDecoder.decode("");
    private static final String MAIN_MODE_KEY = StringDecoder.decode("");
    private static final String MAIN_ORDER_KEY = StringDecoder.decode("");

    private static final String KEY_SIZE_LIMIT = StringDecoder.decode("");
    private static final String KEY_RETRY_LIMIT = StringDecoder.decode("");
    private static final String KEY_MAX_CACHE = StringDecoder.decode("");
    private static final String KEY_IGNORE_LIMIT = StringDecoder.decode("");
    private static final String KEY_PRIORITY = StringDecoder.decode("");
    private static final String KEY_SAMPLE_SIZE = StringDecoder.decode("");
    private static final String KEY_SESSION_SECONDS = StringDecoder.decode("");
    private static final String KEY_GATE = StringDecoder.decode("");
    private static final String KEY_BODY_TEXT = StringDecoder.decode("");
    private static final String KEY_TAG_TEXT = StringDecoder.decode("");
    private static final String KEY_PAGE_COUNT = StringDecoder.decode("");
    private static final String KEY_TITLE_TEXT = StringDecoder.decode("");
    private static final String KEY_WAIT_COUNT = StringDecoder.decode("");
    private static final String KEY_LABEL_TEXT = StringDecoder.decode("");
    private static final String KEY_SHOWN_TIMES = StringDecoder.decode("");
    private static final String KEY_AUTO_PLAY = StringDecoder.decode("");
    private static final String KEY_DEBUG_ONLY = StringDecoder.decode("");
    private static final String KEY_FIRST_RANK = StringDecoder.decode("");
    private static final String KEY_SECOND_RANK = StringDecoder.decode("");
    private static final String KEY_STEP_COUNT = StringDecoder.decode("");
    private static final String KEY_DELAY_SECONDS = StringDecoder.decode("");
    private static final String KEY_SHOW_BANNER = StringDecoder.decode("");
    private static final String KEY_INTERVAL_SEC = StringDecoder.decode("");
    private static final String KEY_AUTO_SYNC = StringDecoder.decode("");
    private static final String KEY_SCENE_MODE = StringDecoder.decode("");
    private static final String KEY_START_OFFSET = StringDecoder.decode("");
    private static final String KEY_DURATION_SEC = StringDecoder.decode("");
    private static final String KEY_SHOW_ONCE = StringDecoder.decode("");
    private static final String KEY_TITLE_ALT = StringDecoder.decode("");
    private static final String KEY_BODY_ALT = StringDecoder.decode("");
    private static final String KEY_EXTRA_TEXT = StringDecoder.decode("");
    private static final String KEY_ICON_TEXT = StringDecoder.decode("");
    private static final String KEY_BUTTON_TEXT = StringDecoder.decode("");

    private static final String TOPIC_SCENE_SWITCH = StringDecoder.decode(DebugConfig.DEBUG ? "" : "");
    private static final String TOPIC_SCENE_LIST = StringDecoder.decode(DebugConfig.DEBUG ? "" : "");
    private static final String TOPIC_SCENE_PARAMS = StringDecoder.decode(DebugConfig.DEBUG ? "" : "");
    private static final String TOPIC_MAIN_CONFIG = StringDecoder.decode(DebugConfig.DEBUG ? "" : "");

    private static ConfigTopic.Listener mainConfigListener = (String topic, String msgJson) -> {
        PlainLogger.info(TAG, StringDecoder.decode(""), msgJson);
        AdPolicy.saveMainConfig(msgJson);
        applyMainConfig(msgJson);
    };

    private static ConfigTopic.Listener sceneListListener = (String topic, String msgJson) -> {
        PlainLogger.info(TAG, StringDecoder.decode(""), msgJson);
        applySceneParams(msgJson);
    };

    private static ConfigTopic.Listener paramListener = (String topic, String msgJson) -> {
        PlainLogger.info(TAG, StringDecoder.decode(""), msgJson);
        applyTextConfig(msgJson);
    };

    private static ConfigTopic.Listener switchListener = (String topic, String msgJson) -> {
        PlainLogger.info(TAG, StringDecoder.decode(""), msgJson);
        if (applySceneConfig(msgJson, true)) {
            AdPolicy.saveSceneConfig(msgJson);
        }
    };

    private static ConfigTopic.Listener infoListener = (String topic, String msgJson) -> {
        PlainLogger.info(TAG, StringDecoder.decode(""), msgJson);
        AdPolicy.saveInfoConfig(msgJson);
    };

    private static JSONArray getSceneArray(JSONObject object, String key) {
        JSONObject sceneObj = object.optJSONObject(key);
        return sceneObj != null
                ? (BoostApplication.shouldUseOrganConfig() ? sceneObj.optJSONArray(StringDecoder.decode("")) : sceneObj.optJSONArray(StringDecoder.decode("")))
                : null;
    }

    // Falls back to the built-in scene config when nothing has been stored yet
    public static void restoreCachedConfig() {
        String cachedConfig = AdPolicy.getSceneConfig();
        PlainLogger.info(TAG, StringDecoder.decode(""), "" + cachedConfig);
        if (TextUtils.isEmpty(cachedConfig) && applySceneConfig(DEFAULT_SCENE_CONFIG, false)) {
            AdPolicy.saveSceneConfig(cachedConfig);
            PlainLogger.info(TAG, StringDecoder.decode(""), "" + cachedConfig);
        }
    }

    public static boolean applySceneConfig(String configJson, boolean fromMessage) {
        if (TextUtils.isEmpty(configJson)) {
            return false;
        }

        try {
            JSONObject root = new JSONObject(configJson);
            if (root.has(StringDecoder.decode(""))) {
                RiskPolicyConfig.setInterval(root.getInt(StringDecoder.decode("")));
            }
            RiskPolicyConfig.setRiskLevel(root.optInt(StringDecoder.decode(""), 5));

            boolean rawAutoFlag = root.optBoolean(StringDecoder.decode(""), true);
            AppPrefs.getInstance().setAutoFlag(rawAutoFlag);

            // Organic builds ignore pushed scene config while the organic flag is set
            if (BoostApplication.shouldUseOrganConfig() &&
                    AppPrefs.getInstance().isOrganic() &&
                    fromMessage) {
                PlainLogger.warn(TAG, StringDecoder.decode(""));
                return false;
            }
            JSONArray sceneArray = getSceneArray(root, SCENE_ARRAY_KEY);
            if (sceneArray != null && sceneArray.length() > 0) {
                for (int i = 0; i < sceneArray.length() && i < AdPlacement.RiskLevel.values().length; i++) {
                    AdPlacement.RiskLevel scene = AdPlacement.RiskLevel.values()[i];
                    RiskPolicyConfig.RiskPolicy policy = RiskPolicyConfig.getPolicy(scene);
                    JSONObject obj = sceneArray.optJSONObject(i);

                    if (obj.has(StringDecoder.decode(""))) {
                        policy.level = obj.getInt(StringDecoder.decode(""));
                    }
                    if (obj.has(StringDecoder.decode(""))) {
                        boolean value = obj.getBoolean(StringDecoder.decode(""));
                        policy.setAltCondition(new FlagCondition(value));
                    }
                    if (obj.has(StringDecoder.decode(""))) {
                        boolean value = obj.getBoolean(StringDecoder.decode(""));
                        policy.setCondition(new FlagCondition(value));
                    }
                    if (obj.has(StringDecoder.decode(""))) {
                        policy.expireTime = obj.getLong(StringDecoder.decode(""));
                    }
                    if (obj.has(StringDecoder.decode(""))) {
                        policy.hitCount = obj.getInt(StringDecoder.decode(""));
                    }
                    if (obj.has(StringDecoder.decode(""))) {
                        policy.minCount = obj.getInt(StringDecoder.decode(""));
                    }
                    if (obj.has(StringDecoder.decode(""))) {
                        policy.delayMinutes = obj.getInt(StringDecoder.decode(""));
                    }
                    if (obj.has(StringDecoder.decode(""))) {
                        policy.ageLimit = obj.getInt(StringDecoder.decode(""));
                    }
                    if (obj.has(StringDecoder.decode(""))) {
                        policy.enabled = obj.getBoolean(StringDecoder.decode(""));
                    }
                    if (obj.has(StringDecoder.decode(""))) {
                        policy.skipWhenBusy = obj.getBoolean(StringDecoder.decode(""));
                    }
                    if (obj.has(StringDecoder.decode(""))) {
                        policy.lockEnabled = obj.getBoolean(StringDecoder.decode(""));
                    }
                    if (obj.has(StringDecoder.decode(""))) {
                        policy.allowRetry = obj.getBoolean(StringDecoder.decode(""));
                    }
                    if (obj.has(StringDecoder.decode(""))) {
                        policy.allowStart = obj.getBoolean(StringDecoder.decode(""));
                    }
                    if (obj.has(StringDecoder.decode(""))) {
                        policy.showAds = obj.getBoolean(StringDecoder.decode(""));
                    }
                    if (obj.has(KEY_BLOCKED)) {
                        policy.blocked = obj.getBoolean(KEY_BLOCKED);
                    }
                    if (obj.has(KEY_STAGE)) {
                        policy.stage = obj.getInt(KEY_STAGE);
                    }
                    if (obj.has(KEY_GROUP)) {
                        policy.group = obj.getInt(KEY_GROUP);
                    }
                    if (obj.has(KEY_SLOT)) {
                        policy.slot = obj.getInt(KEY_SLOT);
                    }
                    if (obj.has(KEY_TIER)) {
                        policy.tier = obj.getInt(KEY_TIER);
                    }
                    if (obj.has(KEY_WEIGHT_A)) {
                        policy.weightA = obj.getInt(KEY_WEIGHT_A);
                    }
                    if (obj.has(KEY_WEIGHT_B)) {
                        policy.weightB = obj.getInt(KEY_WEIGHT_B);
                    }
                    if (obj.has(KEY_WEIGHT_C)) {
                        policy.weightC = obj.getInt(KEY_WEIGHT_C);
                    }
                    if (obj.has(KEY_WEIGHT_D)) {
                        policy.weightD = obj.getInt(KEY_WEIGHT_D);
                    }
                    if (obj.has(KEY_WEIGHT_E)) {
                        policy.weightE = obj.getInt(KEY_WEIGHT_E);
                    }
                    if (obj.has(KEY_SIZE_LIMIT)) {
                        policy.sizeLimit = obj.getInt(KEY_SIZE_LIMIT);
                    }
                    if (obj.has(KEY_RETRY_LIMIT)) {
                        policy.retryLimit = obj.getInt(KEY_RETRY_LIMIT);
                    }
                    if (obj.has(KEY_FADE_SCALE)) {
                        policy.fadeScale = Float.parseFloat(obj.getString(KEY_FADE_SCALE));
                    }
                    if (obj.has(KEY_EXTRA_CONDITION)) {
                        boolean value = obj.getBoolean(KEY_EXTRA_CONDITION);
                        policy.setExtraCondition(new FlagCondition(value));
                    }
                    if (obj.has(KEY_FADE_RATIO)) {
                        policy.fadeRatio = Float.parseFloat(obj.getString(KEY_FADE_RATIO));
                    }
                    if (obj.has(KEY_REPEAT_COUNT)) {
                        policy.repeatCount = obj.getInt(KEY_REPEAT_COUNT);
                    }
                    if (obj.has(KEY_STEP_M)) {
                        policy.stepM = obj.getInt(KEY_STEP_M);
                    }
                    if (obj.has(KEY_STEP_N)) {
                        policy.stepN = obj.getInt(KEY_STEP_N);
                    }
                    if (obj.has(KEY_STEP_O)) {
                        policy.stepO = obj.getInt(KEY_STEP_O);
                    }
                    if (obj.has(KEY_TIMEOUT_SECONDS)) {
                        policy.timeoutSeconds = obj.getInt(KEY_TIMEOUT_SECONDS);
                    }
                    if (obj.has(KEY_INTERVAL_MINUTES)) {
                        policy.intervalMinutes = obj.getInt(KEY_INTERVAL_MINUTES);
                    }
                    if (obj.has(KEY_FREQUENCY)) {
                        policy.frequency = obj.getInt(KEY_FREQUENCY);
                    }
                    if (obj.has(KEY_RATIO)) {
                        policy.ratio = obj.getDouble(KEY_RATIO);
                    }
                    if (obj.has(KEY_MAX_CACHE)) {
                        policy.maxCache = obj.getInt(KEY_MAX_CACHE);
                    }
                    if (obj.has(KEY_IGNORE_LIMIT)) {
                        policy.ignoreLimit = obj.getBoolean(KEY_IGNORE_LIMIT);
                    }
                    if (obj.has(KEY_PRIORITY)) {
                        policy.priority = obj.optInt(KEY_PRIORITY, 0);
                    }
                    if (obj.has(KEY_SAMPLE_SIZE)) {
                        policy.sampleSize = obj.optInt(KEY_SAMPLE_SIZE, 0);
                    }
                    if (obj.has(KEY_SESSION_SECONDS)) {
                        policy.sessionSeconds = obj.optInt(KEY_SESSION_SECONDS, 0);
                    }
                    if (obj.has(KEY_GATE)) {
                        policy.gate = obj.optInt(KEY_GATE, 0);
                    }
                    if (obj.has(KEY_BODY_TEXT)) {
                        policy.bodyText = obj.optString(KEY_BODY_TEXT, StringDecoder.decode(""));
                    }
                    if (obj.has(KEY_TAG_TEXT)) {
                        policy.tagText = obj.optString(KEY_TAG_TEXT, StringDecoder.decode(""));
                    }
                    if (obj.has(KEY_PAGE_COUNT)) {
                        policy.pageCount = obj.optInt(KEY_PAGE_COUNT, 4);
                    }
                    if (obj.has(KEY_TITLE_TEXT)) {
                        policy.titleText = obj.optString(KEY_TITLE_TEXT, StringDecoder.decode(""));
                    }
                    if (obj.has(KEY_WAIT_COUNT)) {
                        policy.waitCount = obj.optInt(KEY_WAIT_COUNT, 2);
                    }
                    if (obj.has(KEY_LABEL_TEXT)) {
                        policy.labelText = obj.optString(KEY_LABEL_TEXT, StringDecoder.decode(""));
                    }
                    if (obj.has(KEY_SHOWN_TIMES)) {
                        policy.shownTimes = obj.optInt(KEY_SHOWN_TIMES, 3);
                    }
                    if (obj.has(KEY_AUTO_PLAY)) {
                        policy.autoPlay = obj.optBoolean(KEY_AUTO_PLAY, true);
                    }
                    if (obj.has(KEY_DEBUG_ONLY)) {
                        policy.debugOnly = obj.optBoolean(KEY_DEBUG_ONLY, false);
                    }
                    if (obj.has(KEY_FIRST_RANK)) {
                        policy.firstRank = obj.optInt(KEY_FIRST_RANK, 3);
                    }
                    if (obj.has(KEY_SECOND_RANK)) {
                        policy.secondRank = obj.optInt(KEY_SECOND_RANK, 2);
                    }
                    if (obj.has(KEY_STEP_COUNT)) {
                        policy.stepCount = obj.optInt(KEY_STEP_COUNT, 1);
                    }
                    if (obj.has(KEY_DELAY_SECONDS)) {
                        policy.delaySeconds = obj.optInt(KEY_DELAY_SECONDS, 1);
                    }
                    if (obj.has(KEY_SHOW_BANNER)) {
                        policy.showBanner = obj.optBoolean(KEY_SHOW_BANNER, true);
                    }
                    if (obj.has(KEY_INTERVAL_SEC)) {
                        policy.intervalSec = obj.optLong(KEY_INTERVAL_SEC, 60L);
                    }
                    if (obj.has(KEY_AUTO_SYNC)) {
                        policy.autoSync = obj.optBoolean(KEY_AUTO_SYNC, true);
                    }
                    if (obj.has(KEY_SCENE_MODE)) {
                        policy.sceneMode = obj.optInt(KEY_SCENE_MODE, 1);
                    }
                    if (obj.has(KEY_START_OFFSET)) {
                        policy.startOffset = obj.optInt(KEY_START_OFFSET, 100);
                    }
                    if (obj.has(KEY_DURATION_SEC)) {
                        policy.durationSec = obj.optInt(KEY_DURATION_SEC, 60);
                    }
                    if (obj.has(KEY_SHOW_ONCE)) {
                        policy.showOnce = obj.optBoolean(KEY_SHOW_ONCE, false);
                    }
                    if (obj.has(KEY_TITLE_ALT)) {
                        policy.titleAlt = obj.optString(KEY_TITLE_ALT, StringDecoder.decode(""));
                    }
                    if (obj.has(KEY_BODY_ALT)) {
                        policy.bodyAlt = obj.optString(KEY_BODY_ALT, StringDecoder.decode(""));
                    }
                    if (obj.has(KEY_EXTRA_TEXT)) {
                        policy.extraText = obj.optString(KEY_EXTRA_TEXT, StringDecoder.decode(""));
                    }
                    if (obj.has(KEY_ICON_TEXT)) {
                        policy.iconText = obj.optString(KEY_ICON_TEXT, StringDecoder.decode(""));
                    }
                    if (obj.has(KEY_BUTTON_TEXT)) {
                        policy.buttonText = obj.optString(KEY_BUTTON_TEXT, StringDecoder.decode(""));
                    }

                    // Apply policy to corresponding scene
                    switch (scene) {
                        case FIVE_RISK:
                            break;
                        case SEVEN_RISK:
                            RiskPolicyConfig.putPolicy(AdPlacement.RiskLevel.SEVEN_RISK, policy);
                            AdManager.applyConfig(obj);
                            break;
                        case AB_NATIVE:
                            RiskPolicyConfig.putPolicy(AdPlacement.RiskLevel.AB_NATIVE, policy);
                            AdManager.applyPolicy(StringDecoder.decode(""), policy);
                            AdManager.applyPolicy(StringDecoder.decode(""), policy);
                            AdManager.applyPolicy(StringDecoder.decode(""), policy);
                            break;
                        case HIGH_RISK:
                            RiskPolicyConfig.putPolicy(AdPlacement.RiskLevel.HIGH_RISK, policy);
                            AdManager.applyPolicy(StringDecoder.decode(""), policy);
                            AdManager.applyPolicy(StringDecoder.decode(""), policy);
                            break;
                        case PACKAGE_ADD_FULL_SCREEN_RISK:
                            RiskPolicyConfig.putPolicy(AdPlacement.RiskLevel.PACKAGE_ADD_FULL_SCREEN_RISK, policy);
                            AdManager.applyPolicy(StringDecoder.decode(""), policy);
                            AdManager.applyPolicy(StringDecoder.decode(""), policy);
                            break;
                        case PACKAGE_DEL_FULL_SCREEN_RISK:
                            RiskPolicyConfig.putPolicy(AdPlacement.RiskLevel.PACKAGE_DEL_FULL_SCREEN_RISK, policy);
                            AdManager.applyPolicy(StringDecoder.decode(""), policy);
                            break;
                        case WIFI_FULL_SCREEN_RISK:
                            RiskPolicyConfig.putPolicy(AdPlacement.RiskLevel.WIFI_FULL_SCREEN_RISK, policy);
                            AdManager.applyPolicy(StringDecoder.decode(""), policy);
                            break;
                        case LOW_BATTERY_FULL_SCREEN_RISK:
                            RiskPolicyConfig.putPolicy(AdPlacement.RiskLevel.LOW_BATTERY_FULL_SCREEN_RISK, policy);
                            AdManager.applyPolicy(StringDecoder.decode(""), policy);
                            break;
                        case AB_FULL_SCREEN_RISK:
                            RiskPolicyConfig.putPolicy(AdPlacement.RiskLevel.AB_FULL_SCREEN_RISK, policy);
                            AdManager.applyPolicy(StringDecoder.decode(""), policy);
                            break;
                        case UNLOCK_FULL_SCREEN_RISK:
                            RiskPolicyConfig.putPolicy(AdPlacement.RiskLevel.UNLOCK_FULL_SCREEN_RISK, policy);
                            AdManager.applyPolicy(StringDecoder.decode(""), policy);
                            break;
                        case OUTER_INTERSTITIAL_RISK:
                            RiskPolicyConfig.putPolicy(AdPlacement.RiskLevel.OUTER_INTERSTITIAL_RISK, policy);
                            AdManager.applyPolicy(StringDecoder.decode(""), policy);
                            break;
                        case PACK_ADD_NATIVE:
                            RiskPolicyConfig.putPolicy(AdPlacement.RiskLevel.PACK_ADD_NATIVE, policy);
                            AdManager.applyPolicy(StringDecoder.decode(""), policy);
                            AdManager.applyPolicy(StringDecoder.decode(""), policy);
                            break;
                        case PACK_DEL_NATIVE:
                            RiskPolicyConfig.putPolicy(AdPlacement.RiskLevel.PACK_DEL_NATIVE, policy);
                            AdManager.applyPolicy(StringDecoder.decode(""), policy);
                            break;
                        case WIFI_NATIVE:
                            RiskPolicyConfig.putPolicy(AdPlacement.RiskLevel.WIFI_NATIVE, policy);
                            AdManager.applyPolicy(StringDecoder.decode(""), policy);
                            break;
                        case LOW_BATTERY:
                            RiskPolicyConfig.putPolicy(AdPlacement.RiskLevel.LOW_BATTERY, policy);
                            AdManager.applyPolicy(StringDecoder.decode(""), policy);
                            break;
                        case HIGHPRICE_UNLOCK_CLEAN:
                            RiskPolicyConfig.putPolicy(AdPlacement.RiskLevel.HIGHPRICE_UNLOCK_CLEAN, policy);
                            AdManager.applyPolicy(StringDecoder.decode(""), policy);
                            break;
                        case RECHARGE_PROTECT:
                            RiskPolicyConfig.putPolicy(AdPlacement.RiskLevel.RECHARGE_PROTECT, policy);
                            AdManager.applyPolicy(StringDecoder.decode(""), policy);
                            break;
                        case LOW_BATTERY_FAST:
                            RiskPolicyConfig.putPolicy(AdPlacement.RiskLevel.LOW_BATTERY_FAST, policy);
                            AdManager.applyPolicy(StringDecoder.decode(""), policy);
                            break;
                        case STORAGE_GROWTH_FAST:
                            RiskPolicyConfig.putPolicy(AdPlacement.RiskLevel.STORAGE_GROWTH_FAST, policy);
                            AdManager.applyPolicy(StringDecoder.decode(""), policy);
                            break;
                        case MEMORY_TOO_MUCH:
                            RiskPolicyConfig.putPolicy(AdPlacement.RiskLevel.MEMORY_TOO_MUCH, policy);
                            AdManager.applyPolicy(StringDecoder.decode(""), policy);
                            break;
                        case INSTALL_APP:
                            RiskPolicyConfig.putPolicy(AdPlacement.RiskLevel.INSTALL_APP, policy);
                            AdManager.applyPolicy(StringDecoder.decode(""), policy);
                            break;
                        case UNLOCK_BOOT_APP:
                            RiskPolicyConfig.putPolicy(AdPlacement.RiskLevel.UNLOCK_BOOT_APP, policy);
                            AdManager.applyPolicy(StringDecoder.decode(""), policy);
                            break;
                        case APP_EXIT:
                            RiskPolicyConfig.putPolicy(AdPlacement.RiskLevel.APP_EXIT, policy);
                            AdManager.applyPolicy(StringDecoder.decode(""), policy);
                            break;
                        case CONNECT_MOBILE_NETWORK:
                            RiskPolicyConfig.putPolicy(AdPlacement.RiskLevel.CONNECT_MOBILE_NETWORK, policy);
                            AdManager.applyPolicy(StringDecoder.decode(""), policy);
                            break;
                        case EMPTY_SCENE:
                            RiskPolicyConfig.putPolicy(AdPlacement.RiskLevel.EMPTY_SCENE, policy);
                            AdManager.applyPolicy(StringDecoder.decode(""), policy);
                            break;
                        case AUTO_DETECT:
                            RiskPolicyConfig.putPolicy(AdPlacement.RiskLevel.AUTO_DETECT, policy);
                            break;
                        case AD_TOUCH_LEVEL:
                            RiskPolicyConfig.putPolicy(AdPlacement.RiskLevel.AD_TOUCH_LEVEL, policy);
                            break;
                        case APP_WALLPAPER:
                            RiskPolicyConfig.putPolicy(AdPlacement.RiskLevel.APP_WALLPAPER, policy);
                            break;
                        case EXIT_APP_DIALOG:
                            RiskPolicyConfig.putPolicy(AdPlacement.RiskLevel.EXIT_APP_DIALOG, policy);
                            break;
                        case HOME_INTERSTITIAL_LEVEL:
                            RiskPolicyConfig.putPolicy(AdPlacement.RiskLevel.HOME_INTERSTITIAL_LEVEL, policy);
                            break;
                        case SZLM_SDK_CONTROLL:
                            RiskPolicyConfig.putPolicy(AdPlacement.RiskLevel.SZLM_SDK_CONTROLL, policy);
                            break;
                        default:
                            RiskPolicyConfig.putPolicy(scene, policy);
                            break;
                    }
                }
            }
        } catch (JSONException ignored) {
            return false;
        }

        return true;
    }

    public static void applyStoredConfig() {
        String config = AdPolicy.getPendingSceneConfig();
        PlainLogger.info(TAG, StringDecoder.decode(""), "" + config);
        applySceneConfig(config, false);
    }

    public static void applyMainConfig(String configJson) {
        if (TextUtils.isEmpty(configJson)) {
            return;
        }

        try {
            JSONObject root = new JSONObject(configJson);
            if (!root.has(MAIN_ENABLED_KEY)) {
                root = new JSONObject(DEFAULT_CONFIG);
            }

            boolean enableJgConfig = root.optBoolean(MAIN_ENABLED_KEY, !BoostApplication.shouldUseOrganConfig());
            RiskPolicyConfig.getPackageList().setEnabled(enableJgConfig);

            int enableBlock = root.optInt(MAIN_ORGAN_FLAG_KEY, -1);
            applyOrganFlag(enableBlock);

            int mode = root.optInt(MAIN_MODE_KEY, MODE_SECOND);
            AdPolicy.setMainMode(mode);

            int order = root.optInt(MAIN_ORDER_KEY, 0);
            AdPolicy.setMainOrder(order);

            if (enableJgConfig) {
                RiskPolicyConfig.getPackageList().getPackages().clear();
                String firstSource = root.optString(FIRST_SOURCE_KEY);
                String extraSource = root.optString(EXTRA_SOURCE_KEY);
                String secondExtraSource = root.optString(SECOND_EXTRA_SOURCE_KEY);
                String thirdExtraSource = root.optString(THIRD_EXTRA_SOURCE_KEY);
                String secondSource = root.optString(SECOND_SOURCE_KEY);

                List<String> list = new ArrayList<>();

                if (mode == MODE_FIRST) {
                    if (!TextUtils.isEmpty(firstSource)) {
                        list.add(firstSource);
                    }
                } else if (mode == MODE_SECOND) {
                    if (!TextUtils.isEmpty(secondSource)) {
                        list.add(secondSource);
                    }
                } else if (mode == MODE_BOTH) {
                    if (order == MODE_FIRST) {
                        if (!TextUtils.isEmpty(firstSource)) {
                            list.add(firstSource);
                        }
                        if (!TextUtils.isEmpty(secondSource)) {
                            list.add(secondSource);
                        }
                    } else if (order == MODE_SECOND) {
                        if (!TextUtils.isEmpty(secondSource)) {
                            list.add(secondSource);
                        }
                        if (!TextUtils.isEmpty(firstSource)) {
                            list.add(firstSource);
                        }
                    }
                }

                if (!TextUtils.isEmpty(extraSource)) {
                    list.add(extraSource);
                }
                if (!TextUtils.isEmpty(secondExtraSource)) {
                    list.add(secondExtraSource);
                }
                if (!TextUtils.isEmpty(thirdExtraSource)) {
                    list.add(thirdExtraSource);
                }

                RiskPolicyConfig.getPackageList().addPackages(list);
            }
        } catch (JSONException e) {
            PlainLogger.warn(TAG, StringDecoder.decode("") + configJson);
        }
    }

    public static void loadMainConfig() {
        String config = AdPolicy.getMainConfig();
        if (TextUtils.isEmpty(config)) {
            config = DEFAULT_CONFIG;
        }
        applyMainConfig(config);
    }

    public static void applySceneParams(String configJson) {
        if (TextUtils.isEmpty(configJson)) {
            return;
        }

        try {
            JSONObject root = new JSONObject(configJson);
            if (root.has(KEY_SCENE_ENABLED)) {
                RiskPolicyConfig.getSceneConfig().enabled = root.getBoolean(KEY_SCENE_ENABLED);
            }
            if (root.has(KEY_SCENE_VERSION)) {
                RiskPolicyConfig.getSceneConfig().version = root.getInt(KEY_SCENE_VERSION);
            }
            if (root.has(KEY_SCENE_ITEMS)) {
                JSONArray arr = root.getJSONArray(KEY_SCENE_ITEMS);
                if (arr.length() > 0) {
                    int count = arr.length();
                    for (int i = 0; i < count && i < 10; i++) {
                        JSONObject obj = arr.optJSONObject(i);
                        int idx = -1;
                        if (obj.has(KEY_ITEM_INDEX)) {
                            idx = obj.getInt(KEY_ITEM_INDEX);
                        }

                        String title = null;
                        if (obj.has(KEY_ITEM_TITLE)) {
                            title = obj.getString(KEY_ITEM_TITLE);
                        }

                        String content = null;
                        if (obj.has(KEY_ITEM_CONTENT)) {
                            content = obj.getString(KEY_ITEM_CONTENT);
                        }

                        if (idx >= 0 && idx < 10 && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                            RiskPolicyConfig.getSceneConfig().items.get(idx).setTitle(title);
                            RiskPolicyConfig.getSceneConfig().items.get(idx).setContent(content);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Parse error
            PlainLogger.warn(TAG, StringDecoder.decode("") + configJson);
        }
    }

    public static void applyTextConfig(String configJson) {
        if (!TextUtils.isEmpty(configJson)) {
            TextConfigStore.apply(configJson);
        }
    }

    public static void initConfigReceiver() {
        AdPlacement.init();
        RiskPolicyConfig.initPolicies();
        registerTopicListeners();

        // Register startup receiver
        Context context = BoostApplication.getInstance();
        IntentFilter filter = new IntentFilter(StringDecoder.decode(""));
        StartupReceiver receiver = new StartupReceiver();
        context.registerReceiver(receiver, filter);
    }

    private static void registerTopicListeners() {
        TopicRegistry.subscribe(TOPIC_SCENE_SWITCH, switchListener);
        TopicRegistry.subscribe(TOPIC_SCENE_LIST, sceneListListener);
        TopicRegistry.subscribe(TOPIC_SCENE_PARAMS, paramListener);
        TopicRegistry.subscribe(TOPIC_MAIN_CONFIG, mainConfigListener);
    }

    private static void applyOrganFlag(int flag) {
        if (flag == -1) {
            AdPolicy.setOrganFlag(!BoostApplication.shouldUseOrganConfig());
        } else {
            AdPolicy.setOrganFlag(flag == 1);
        }
    }

    public static class StartupReceiver extends BroadcastReceiver {
        private StartupReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            new DataPipeStartup().create(context);
        }
    }

    /** The About screen's icon was tapped past its threshold: noted in the log. */
    public static void onIconTapsUnlocked() {
        PlainLogger.info(TAG, "icon taps unlocked", AdPolicy.getSceneConfig());
    }

    /** The About screen's version line was tapped past its threshold: noted in the log. */
    public static void onVersionTapsUnlocked() {
        PlainLogger.info(TAG, "version taps unlocked", AdPolicy.getMainConfig());
    }
}
