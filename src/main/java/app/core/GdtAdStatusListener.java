/*
 * Adapts the loader's StatusListener callback: each status change calls b on the held listener
 * with the stored ad data.
 */
package app.core;

import com.qq.e.ads.nativ.NativeUnifiedADData;

public class GdtAdStatusListener implements GdtNativeAdLoader.StatusListener{

    public final com.fun.module.gdt.w listener;
    public final NativeUnifiedADData adData;

    @Override
    public void onADStatusChanged() {
        listener.b(adData);
    }

    public GdtAdStatusListener(GdtNativeAdLoader loader, com.fun.module.gdt.w listener, NativeUnifiedADData adData) {
        this.listener = listener;
        this.adData = adData;
    }
}
