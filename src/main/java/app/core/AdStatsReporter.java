/*
 * Turns ad funnel steps into EventTracker.send calls, each with a fixed event name first, followed
 * by the method's arguments in declaration order. Seven methods send; the rest forward to one of
 * them, so an alias and its target produce identical events. Failure events carry the reason right
 * after the slot id.
 */
package app.core;

/**
 * The ad funnel events (request, loaded, load failed, show request, shown, show failed, click) of the
 * loaders, handed to {@link EventTracker} with their slot, scene, ad type and refresh data.
 * Several names stand for one event, as the loaders call them.
 */
public class AdStatsReporter {

    /**
     * Generic form: the event name is the fixed "ad_report", and the caller's event string travels
     * as a field after adType and scene.
     */
    public static void report(String adType, String scene, String event, boolean autoRefresh, Object data) {
        EventTracker.send("ad_report", adType, scene, event, autoRefresh, data);
    }

    public static void reportRequest(String sid, String scene, String adType, boolean autoRefresh, int refreshCount) {
        EventTracker.send("ad_request", sid, scene, adType, autoRefresh, refreshCount);
    }

    /**
     * Sent as ad_loaded, with cached, refreshCount and costMs after the common sid, scene, adType
     * and autoRefresh fields.
     */
    public static void reportLoaded(String sid, String scene, String adType, boolean autoRefresh, boolean cached, int refreshCount, long costMs) {
        EventTracker.send("ad_loaded", sid, scene, adType, autoRefresh, cached, refreshCount, costMs);
    }

    public static void reportLoadSuccess(String sid, String scene, String adType, boolean autoRefresh, boolean cached, int refreshCount, long costMs) {
        reportLoaded(sid, scene, adType, autoRefresh, cached, refreshCount, costMs);
    }

    public static void reportLoadFail(String sid, String reason, String scene, String adType, boolean autoRefresh, int refreshCount) {
        EventTracker.send("ad_load_fail", sid, reason, scene, adType, autoRefresh, refreshCount);
    }

    public static void reportFail(String sid, String reason, String scene, String adType, boolean autoRefresh, int refreshCount) {
        // reportFail and reportRequestFailed both end up as ad_load_fail, the load-side failure.
        reportLoadFail(sid, reason, scene, adType, autoRefresh, refreshCount);
    }

    public static void reportRequestFailed(String sid, String reason, String scene, String adType, boolean autoRefresh, int refreshCount) {
        reportLoadFail(sid, reason, scene, adType, autoRefresh, refreshCount);
    }

    /**
     * ad_show_request carries no refreshCount, unlike ad_show.
     */
    public static void reportShowRequest(String sid, String scene, String adType, boolean autoRefresh) {
        EventTracker.send("ad_show_request", sid, scene, adType, autoRefresh);
    }

    public static void reportShowStart(String sid, String scene, String adType, boolean autoRefresh) {
        reportShowRequest(sid, scene, adType, autoRefresh);
    }

    /**
     * ad_show is the shown event; reportShown forwards here.
     */
    public static void reportShow(String sid, String scene, String adType, boolean autoRefresh, int refreshCount) {
        EventTracker.send("ad_show", sid, scene, adType, autoRefresh, refreshCount);
    }

    public static void reportShown(String sid, String scene, String adType, boolean autoRefresh, int refreshCount) {
        reportShow(sid, scene, adType, autoRefresh, refreshCount);
    }

    /**
     * Sent as ad_show_fail; reportShowFailed and reportError forward here.
     */
    public static void reportShowFail(String sid, String reason, String scene, String adType, boolean autoRefresh, int refreshCount) {
        EventTracker.send("ad_show_fail", sid, reason, scene, adType, autoRefresh, refreshCount);
    }

    public static void reportShowFailed(String sid, String reason, String scene, String adType, boolean autoRefresh, int refreshCount) {
        reportShowFail(sid, reason, scene, adType, autoRefresh, refreshCount);
    }

    /**
     * reportError counts as a show failure: it sends ad_show_fail, not ad_load_fail.
     */
    public static void reportError(String sid, String reason, String scene, String adType, boolean autoRefresh, int refreshCount) {
        reportShowFail(sid, reason, scene, adType, autoRefresh, refreshCount);
    }

    /**
     * Clicks carry only sid, scene and adType.
     */
    public static void reportClick(String sid, String scene, String adType) {
        EventTracker.send("ad_click", sid, scene, adType);
    }
}
