/*
 * Relays one express ad's render, show, click and dismiss callbacks to static AdController
 * handlers and logs each one. The shown and clicked flags tell those handlers whether the event
 * has already happened.
 */
package app.core;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fun.ad.sdk.internal.api.utils.LogPrinter;

public class NativeExpressAdListener implements TTNativeExpressAd.AdInteractionListener {
    public final AdController owner;
    public final TTNativeExpressAd ad;
    public boolean shown;
    public boolean clicked;

    public NativeExpressAdListener(AdController controller, TTNativeExpressAd ad) {
        this.owner = controller;
        this.ad = ad;
    }

    @Override
    public void onAdClicked(View view, int type) {
        LogPrinter.d();
        // The handler receives the flag before it is set, so the first click passes false and
        // later clicks pass true. onAdShow handles its flag the same way.
        AdController.onClicked(owner, clicked);
        clicked = true;
    }

    @Override
    public void onAdDismiss() {
        LogPrinter.d();
        AdController.onDismissed(owner);
    }

    @Override
    public void onAdShow(View view, int type) {
        LogPrinter.d();
        AdController.onShown(owner, ad, shown);
        shown = true;
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        LogPrinter.e("onRenderFail message: " + msg + ", code: " + code);
        AdController.onRenderFailed(owner, code, msg);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        LogPrinter.d();
        AdController.onRendered(owner, ad);
    }
}
