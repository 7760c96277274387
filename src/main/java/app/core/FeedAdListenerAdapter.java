/*
 * Adapts the SDK's native feed-ad callbacks to a NativeAdLoader.AdCallback. A successful load
 * wraps each NativeResponse in an AdSlot and passes the list on, both failure callbacks forward to
 * onError, and video-download and landing-page events are only logged.
 */
package app.core;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.fun.ad.sdk.internal.api.utils.LogPrinter;

import java.util.ArrayList;
import java.util.List;

public class FeedAdListenerAdapter implements BaiduNativeManager.FeedAdListener {
    public final NativeAdLoader.AdCallback callback;

    public FeedAdListenerAdapter(NativeAdLoader loader, NativeAdLoader.AdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onNativeLoad(List<NativeResponse> nativeResponseList) {
        // adslots stays null for a null or empty response list, so onLoaded receives null rather
        // than an empty list and callers must handle that.
        List<AdSlot> adslots = null;
        if (nativeResponseList != null && !nativeResponseList.isEmpty()) {
            adslots = new ArrayList<>();
            for (final NativeResponse response : nativeResponseList) {
                adslots.add(new AdSlot(response));
            }
        }
        callback.onLoaded(adslots);
    }

    @Override
    public void onNativeFail(final int code, final String reason) {
        LogPrinter.d("onNativeFail code:%s reason:%s", code, reason);
        callback.onError(code, reason);
    }

    @Override
    public void onVideoDownloadSuccess() {
        LogPrinter.d();
    }

    @Override
    public void onVideoDownloadFailed() {
        LogPrinter.d();
    }

    @Override
    public void onLpClosed() {
        LogPrinter.d();
    }

    @Override
    public void onNoAd(int errcode, String message) {
        // Both onNativeFail and onNoAd end in callback.onError with the SDK's code and message, so
        // the callback cannot tell which of the two fired.
        callback.onError(errcode, message);
    }
}
