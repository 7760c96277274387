/*
 * Adds usage tracking to the novel list fragment. Each resume stamps a start time and logs one of
 * two events, chosen by the host activity's class name together with the tracking flag. A pause
 * logs the seconds since that resume, but only while tracking is turned off. newStoryFragment
 * builds the fragment with two string arguments, the second being the title.
 */
package com.app.booster.ui;

import android.os.Bundle;

import iwangzha.com.novel.NovelAllFragment;

import app.core.EventTracker;
import app.core.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomizeStoryFragment extends NovelAllFragment {
    private long resumeTimeMillis;
    private boolean trackingEnabled = true;

    public static CustomizeStoryFragment newStoryFragment(String title) {
        Bundle args = new Bundle();
        args.putString(StringDecryptor.decrypt(""), "");
        args.putString(StringDecryptor.decrypt(""), title);
        CustomizeStoryFragment fragment = new CustomizeStoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!trackingEnabled) {
            try {
                // Integer division truncates to whole seconds: 2500 ms logs 2.
                long durationSec = (System.currentTimeMillis() - resumeTimeMillis) / 1000;
                JSONObject params = new JSONObject();
                params.put(StringDecryptor.decrypt(""), durationSec);
                EventTracker.getInstance(getActivity().getApplicationContext()).trackEventWithParams(StringDecryptor.decrypt(""), params);
            } catch (JSONException ignore) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTimeMillis = System.currentTimeMillis();
        // The first event needs both a matching host class name and tracking turned off; every
        // other case logs the second event.
        if (getActivity().getClass().getSimpleName().equals(StringDecryptor.decrypt("")) && !trackingEnabled) {
            EventTracker.getInstance(getActivity().getApplicationContext()).trackEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        } else {
            EventTracker.getInstance(getActivity().getApplicationContext()).trackEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }
    }

    /**
     * Defaults to true, which makes onPause log nothing and onResume always take the second event.
     */
    public void setTrackingEnabled(boolean trackingEnabled) {
        this.trackingEnabled = trackingEnabled;
    }
}
