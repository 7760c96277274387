/*
 * Adds viewing-time tracking to the video home fragment. onResume stamps the time and logs an
 * event only for a matching host activity class name, while onPause always logs the seconds since
 * that resume. newVideoFragment only constructs it and sets no arguments.
 */
package com.app.booster.ui;

import com.fun.mango.video.home.VideoFragment;

import app.core.EventTracker;
import app.core.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomizeVideoFragment extends VideoFragment {
    private long resumeTimeMillis;

    public static CustomizeVideoFragment newVideoFragment() {
        return new CustomizeVideoFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Integer division truncates, so 1999 ms logs 1.
            long durationSec = (System.currentTimeMillis() - resumeTimeMillis) / 1000;
            JSONObject params = new JSONObject();
            params.put(StringDecryptor.decrypt(""), durationSec);
            EventTracker.getInstance(getActivity().getApplicationContext()).trackEventWithParams(StringDecryptor.decrypt(""), params);
        } catch (JSONException ignore) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTimeMillis = System.currentTimeMillis();
        if (getActivity().getClass().getSimpleName().equals(StringDecryptor.decrypt(""))) {
            EventTracker.getInstance(getActivity().getApplicationContext()).trackEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }
    }
}
