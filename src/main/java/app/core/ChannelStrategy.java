/*
 * Fetches a channel strategy config from a server, caches it in shared preferences and reports the
 * analytics events it enables. fetchConfig sends a JSON request whose URL carries the current
 * stage. On status 200 with a parsable data object, it caches the config, passes the retry limit
 * to the listener, starts the Umeng SDK for a valid channel and calls reportEvents. Every other
 * outcome goes to scheduleRetry, which reads a saved stage counter, waits longer as the counter
 * grows, fetches again and saves the counter plus one. ConfigStore.prefs is shared state, and both
 * paths create it lazily.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelStrategy {

    /**
     * This is the single shared instance. The class has no fields of its own, so all state lives
     * in ConfigStore and AnalyticsManager.config.
     */
    public static final ChannelStrategy INSTANCE = new ChannelStrategy();

    /**
     * fetch strategy config
     *
     * @param stage retry stage
     */
    public final void fetchConfig(final int stage) {
        // The stage number is added to the string passed to UrlBuilder, so each attempt asks with
        // its own stage.
        String url = UrlBuilder.buildUrl(AnalyticsManager.config.getContext(), StringDecoder.decode("") + stage);
        JsonRequestTask request = new JsonRequestTask(url, new JSONObject(), new JsonRequestTask.ResultCallback() {
            @Override
            public void onError(int code, String errorMsg) {
                if (AnalyticsManager.config.isDebug()) Log.e(StringDecoder.decode(""), StringDecoder.decode("") + code + StringDecoder.decode("") + errorMsg);
                // A network error reports no events; it only moves the retry schedule forward.
                scheduleRetry(false);
            }

            @Override
            public void onSuccess(JSONObject result) {
                if (AnalyticsManager.config.isDebug()) Log.e(StringDecoder.decode(""), StringDecoder.decode("") + result);
                int status = result.optInt(StringDecoder.decode(""));
                if (AnalyticsManager.config.isDebug()) Log.e(StringDecoder.decode(""), StringDecoder.decode("") + status);
                // Only status 200 goes on. Any other status, a missing data object, or a null
                // result from ChannelConfig.parse falls through to scheduleRetry below.
                if (status == 200) {
                    JSONObject data = result.optJSONObject(StringDecoder.decode(""));
                    if (AnalyticsManager.config.isDebug()) Log.e(StringDecoder.decode(""), StringDecoder.decode("") + data);
                    if (data != null) {
                        ChannelConfig config = ChannelConfig.parse(data);
                        if (config != null) {
                            // The preferences are opened here if they are still null, because
                            // scheduleRetry may not have run yet.
                            if (ConfigStore.prefs == null) {
                                ConfigStore.prefs = AnalyticsManager.config.getContext().getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
                            }
                            // cache the parsed config as JSON
                            JSONObject cache;
                            // If any put throws, the whole cache is dropped rather than saving
                            // part of it; the listener, SDK and event steps below still run.
                            try {
                                cache = new JSONObject();
                                cache.put(StringDecoder.decode(""), config.id);
                                cache.put(StringDecoder.decode(""), config.channel);
                                cache.put(StringDecoder.decode(""), config.eventOne);
                                cache.put(StringDecoder.decode(""), config.eventTwo);
                                cache.put(StringDecoder.decode(""), config.optionOne);
                                cache.put(StringDecoder.decode(""), config.optionTwo);
                                cache.put(StringDecoder.decode(""), config.optionThree);
                                cache.put(StringDecoder.decode(""), config.optionFour);
                                cache.put(StringDecoder.decode(""), config.optionFive);
                                cache.put(StringDecoder.decode(""), config.retryLimit);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                cache = null;
                            }
                            if (cache != null) {
                                ConfigStore.prefs.edit().putString(StringDecoder.decode(""), cache.toString()).apply();
                            }
                            // The listener is optional; when none is set, the retry limit is not
                            // delivered.
                            ConfigListener configListener = AnalyticsManager.config.getListener();
                            if (configListener != null) {
                                configListener.onLimit(config.retryLimit);
                            }
                            // 有效渠道 则开启统计监听
                            if (ConfigStore.isValid(config.channel)) {
                                if (AnalyticsManager.config.isDebug()) Log.e(StringDecoder.decode(""), StringDecoder.decode("") + config.channel + StringDecoder.decode(""));
                                AnalyticsManager.initUmengSdk(config);
                            }
                            // report the events enabled by the config
                            reportEvents(config);
                            // Returning here skips scheduleRetry, so a successful fetch ends the
                            // retry chain.
                            return;
                        }
                    }
                }
                scheduleRetry(false);
            }
        });
        request.start4();
    }

    /**
     * report analytics events
     *
     * @param config config
     */
    public void reportEvents(ChannelConfig config) {
        // The two events are checked separately. A valid eventOne and a valid eventTwo each send
        // one Umeng event carrying the user id and one event through AnalyticsManager.trackEvent,
        // so a config may produce zero, two or four reports.
        if (ConfigStore.isValid(config.eventOne)) {
            if (AnalyticsManager.config.isDebug()) Log.e(StringDecoder.decode(""), StringDecoder.decode("") + config.eventOne + StringDecoder.decode(""));

            Map<String, Object> params = new HashMap<>();
            String userId = AnalyticsManager.config.getUserId();
            params.put(StringDecoder.decode(""), userId);

                    MobclickAgent.onEventObject(AnalyticsManager.config.getContext(),
                    StringDecoder.decode(""), params);

            AnalyticsManager.trackEvent(StringDecoder.decode(""), null);
        }

        if (ConfigStore.isValid(config.eventTwo)) {
            if (AnalyticsManager.config.isDebug()) Log.e(StringDecoder.decode(""), StringDecoder.decode("") + config.eventTwo + StringDecoder.decode(""));

            Map<String, Object> params = new HashMap<>();
            String userId = AnalyticsManager.config.getUserId();
            params.put(StringDecoder.decode(""), userId);

                    MobclickAgent.onEventObject(AnalyticsManager.config.getContext(),
                    StringDecoder.decode(""), params);

            AnalyticsManager.trackEvent(StringDecoder.decode(""), null);
        }
    }

    /**
     * schedule retry
     */
    public final void scheduleRetry(boolean immediate) {
        // The preferences may still be null here if no fetch has succeeded yet.
        if (ConfigStore.prefs == null) {
            ConfigStore.prefs = AnalyticsManager.config.getContext().getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        }
        // The counter defaults to 0 when nothing is saved, so the very first call fetches at once
        // whatever immediate is.
        int stage = ConfigStore.prefs.getInt(StringDecoder.decode(""), 0);
        if (stage < 100) {
            long interval;
            // Delay tiers: stages 0–9 wait 15 s, 10–19 wait 30 s, 20–29 wait 2 min, and 30–99 wait
            // 5 min. For example, stage 12 schedules the fetch after 30000 ms.
            if (stage < 10) {
                interval = 15 * 1000;
            } else if (stage < 20) {
                interval = 30 * 1000;
            } else if (stage < 30) {
                interval = 2 * 60 * 1000;
            } else {
                interval = 5 * 60 * 1000;
            }
            if (stage == 0 || immediate) {
                if (AnalyticsManager.config.isDebug()) Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                fetchConfig(stage);
            } else {
                // interval / (60 * 1000) is integer division, so delays under a minute are logged
                // as 0.
                if (AnalyticsManager.config.isDebug()) Log.e(StringDecoder.decode(""), StringDecoder.decode("") + stage + StringDecoder.decode("") + interval / (60 * 1000) + StringDecoder.decode(""));
                final int finalStage = stage;
                // A Handler built with no arguments uses the calling thread's Looper, so this
                // branch needs a thread that has one. The stage is copied into finalStage so the
                // lambda can capture it.
                new Handler().postDelayed(() -> retryFetch(finalStage), interval);
            }
            // The counter is raised and saved whether the fetch ran now or later, so a deferred
            // fetch sends the old stage while the preferences already hold the next one. Each
            // failed fetch comes back here and adds one more.
            stage++;
            if (ConfigStore.prefs == null) {
                ConfigStore.prefs = AnalyticsManager.config.getContext().getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
            }
            ConfigStore.prefs.edit().putInt(StringDecoder.decode(""), stage).apply();
        } else {
            // At 100 or above nothing is scheduled and the counter stays as it is, so fetching
            // stops until the saved value is reset.
            if (AnalyticsManager.config.isDebug()) Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    private void retryFetch(int stage) {
        fetchConfig(stage);
    }
}
