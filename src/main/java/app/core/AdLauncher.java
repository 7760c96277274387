/*
 * Static helpers that hand splash and interstitial ad requests to the matching ad classes.
 */
package app.core;

import android.app.Activity;

import java.util.HashMap;

public class AdLauncher {
    public static HashMap<String,Integer> counts = new HashMap<>();
    /**
     * The activity, id and callback pass through unchanged, with no checks here.
     */
    public static void showSplash(Activity context,String id,final SplashAdListener callback){
        SplashAd.show(context,id,callback);
    }
    public static void showInterstitial(Activity context,String id,final InterstitialAdListener listener){
        InterstitialAd.show(context,id,listener);
    }
}
