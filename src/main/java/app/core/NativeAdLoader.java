/*
 * Holds a native ad manager built for one ad position id.
 */
package app.core;

import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;

public class NativeAdLoader {

    public BaiduNativeManager nativeManager;

    public interface AdCallback{
        
    }
    public NativeAdLoader(Context context, String adPosId) {
        // Passes the application context, so the manager never receives the caller's own context.
        nativeManager = new BaiduNativeManager(context.getApplicationContext(), adPosId);
    }


}
