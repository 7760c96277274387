package app.core;

import android.content.Context;
import android.content.Intent;

/** Hands a scene broadcast to the ad SDK's scene entry: the scene the action names, if any. */
public class SceneDispatcher {
    public static void dispatch(String action, Context context, Intent intent) {
        AdSdkConfig.Delegate delegate = AdSdkConfig.getInstance(null).getDelegate();
        for (AdScene scene : AdScene.values()) {
            if (delegate != null && scene.name().equals(action)) {
                delegate.openScene(scene);
            }
        }
    }
}
