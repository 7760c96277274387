/*
 * Answers ad callbacks from the novel reader by writing log entries through AnalyticsLogger under
 * one tag; neither method displays an ad itself.
 */
package app.core;

import android.app.Activity;
import android.text.TextUtils;

import iwangzha.com.novel.NovelAllFragment;
import iwangzha.com.novel.manager.NovelTxcCallback;

public class NovelAdCallback extends NovelTxcCallback {

    private final String TAG = StringDecryptor.decrypt("");
    public Activity activity;

    public NovelAdCallback(Activity activity){
        this.activity=activity;
    }

    @Override
    public void showAd(NovelAllFragment novelAllFragment, String adUnit, String ecpmLevel) {
        AnalyticsLogger.log(TAG, StringDecryptor.decrypt(""));

        // The second log entry is written only when both the ad unit and the ecpm level are
        // non-empty; TextUtils.isEmpty treats null as empty.
        if (!TextUtils.isEmpty(adUnit)
                && !TextUtils.isEmpty(ecpmLevel)) {
            AnalyticsLogger.log(TAG,StringDecryptor.decrypt(""));
        }

    }

    @Override
    public void showDialogAd(NovelAllFragment novelAllFragment, String ecpmLevel) {
        AnalyticsLogger.log(TAG,StringDecryptor.decrypt(""));
        if (!TextUtils.isEmpty(ecpmLevel)) {
            AnalyticsLogger.log(TAG,StringDecryptor.decrypt(""));
        }
    }
}
