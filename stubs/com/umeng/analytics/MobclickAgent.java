// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which is not served:
// it keeps the latest events it is given in memory; nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    private static final int MAX_EVENTS = 500;

    /** The events given so far, oldest first, each as {eventId, data}. */
    public static final List<Object[]> EVENTS = new ArrayList<>();

    /** The page last started and not yet ended, or null. */
    public static String currentPage;

    public static void onEvent(Context context, String eventId, String label) {
        keep(eventId, label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        keep(eventId, map);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        keep(eventId, map);
    }

    public static void onPageStart(String page) {
        currentPage = page;
    }

    public static void onPageEnd(String page) {
        if (page != null && page.equals(currentPage)) {
            currentPage = null;
        }
    }

    private static void keep(String eventId, Object data) {
        synchronized (EVENTS) {
            if (EVENTS.size() >= MAX_EVENTS) {
                EVENTS.remove(0);
            }
            EVENTS.add(new Object[]{eventId, data});
        }
    }
}
