/*
 * Forwards one Baidu native ad's interaction callbacks to BaiduAdAdapter for its ad and slot, and
 * records whether an exposure or a click has already happened.
 */
package app.core;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.fun.ad.sdk.internal.api.utils.LogPrinter;

public class NativeAdListener implements NativeResponse.AdInteractionListener {
    public final BaiduAdAdapter feedAd;
    public final AdSlot slot;
    public boolean clicked, exposed;

    public NativeAdListener(BaiduAdAdapter feedAd, AdSlot slot) {
        this.feedAd = feedAd;
        this.slot = slot;
    }

    @Override
    public void onADExposed() {
        LogPrinter.d();
        // The flag is passed before it is set, so the handler sees false only on the first
        // exposure and true on repeats.
        BaiduAdAdapter.handleExposed(feedAd, slot, exposed);
        exposed = true;
    }

    @Override
    public void onADExposureFailed(int reason) {
        LogPrinter.e("BaiduFeedAd showInternal onADExposureFailed code: " + reason);
        BaiduAdAdapter.handleExposureFailed(feedAd, reason, "F:onADExposureFailed");
    }

    @Override
    public void onADStatusChanged() {
        LogPrinter.d();
    }

    @Override
    public void onAdClick() {
        LogPrinter.d();
        // Same ordering as for exposure: the handler learns whether this is the first click.
        BaiduAdAdapter.handleClick(feedAd, clicked);
        clicked = true;
    }

    @Override
    public void onAdUnionClick() {
        LogPrinter.d();
    }
}
