/*
 * Bridges the ad SDK's express-ad callbacks to the loader and to the app-facing
 * FunAdInteractionListener. Click and show events are first reported to ExpressAdLoader together
 * with the current flag, so the loader can tell a first event from a repeat, and only then
 * forwarded to the wrapped listener if one is set. Render results update a RenderCounter that
 * several listeners can share. The first success triggers onFirstAdRendered, later successes
 * trigger onAdRendered, and failures are counted only until some ad renders.
 */
package app.core;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fun.ad.sdk.FunAdInteractionListener;
import com.fun.ad.sdk.internal.api.ExpressAdListenerWrapper;
import com.fun.ad.sdk.internal.api.utils.LogPrinter;

public class AdInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {

    public final ExpressAdLoader loader;
    public final ExpressAdListenerWrapper listenerWrapper;
    public final String adId;
    public final TTNativeExpressAd expressAd;
    public final ExpressAdLoader.RenderCounter counter;

    /**
     * Set after the first onAdShow. Each report passes the value it had before that call, so the
     * first show reports false and every later one reports true.
     */
    public boolean exposed;

    /**
     * Same first-versus-repeat pattern as exposed, applied to clicks.
     */
    public boolean clicked;

    public AdInteractionListener(ExpressAdLoader loader, ExpressAdListenerWrapper listenerWrapper, String adId, TTNativeExpressAd expressAd, ExpressAdLoader.RenderCounter counter) {
        this.loader = loader;
        this.listenerWrapper = listenerWrapper;
        this.adId = adId;
        this.expressAd = expressAd;
        this.counter = counter;
    }

    @Override
    public void onAdClicked(View view, int i) {
        LogPrinter.d();
        ExpressAdLoader.reportAdClicked(loader, clicked);
        clicked = true;
        FunAdInteractionListener funListener = listenerWrapper.funListener;
        if (funListener != null) {
            funListener.onAdClicked(adId, ExpressAdLoader.pidForClickType(loader).ssp.type, ExpressAdLoader.pidForClickId(loader).pid);
        }
    }

    @Override
    public void onAdShow(View view, int i) {
        LogPrinter.d();
        ExpressAdLoader.reportAdShown(loader, expressAd, exposed);
        exposed = true;
        FunAdInteractionListener funListener = listenerWrapper.funListener;
        if (funListener != null) {
            funListener.onAdShow(adId, ExpressAdLoader.pidForShowType(loader).ssp.type, ExpressAdLoader.pidForShowId(loader).pid);
        }
    }

    @Override
    public void onRenderSuccess(View view, float v, float v1) {
        LogPrinter.d();
        expressAd.setCanInterruptVideoPlay(true);
        // Registers this listener wrapper under the ad so the loader can route later events for
        // this ad to it.
        loader.adListeners.put(expressAd, listenerWrapper);
        // 首个渲染成功的广告单独通知
        ExpressAdLoader.RenderCounter counter = this.counter;
        TTNativeExpressAd expressAd = this.expressAd;
        if (!counter.rendered) {
            ExpressAdLoader.onFirstAdRendered(counter.owner, expressAd);
            counter.rendered = true;
        } else {
            ExpressAdLoader.onAdRendered(counter.owner, expressAd);
        }
    }

    @Override
    public void onRenderFail(View view, String s, int i) {
        LogPrinter.d();
        ExpressAdLoader.RenderCounter counter = this.counter;
        if (!counter.rendered) { // 已有广告渲染成功时不再计数
            counter.renderFailCount += 1;
            // Fires only when the count equals the limit exactly. Extra failures beyond the limit
            // do not notify again, and a success arriving first stops counting altogether.
            if (counter.renderFailCount == counter.renderFailLimit) { // 全部渲染失败
                ExpressAdLoader.onAllAdsRenderFailed(counter.owner, i, s);
            }
        }
    }

}
