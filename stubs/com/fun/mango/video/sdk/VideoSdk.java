// Stand-in for the Fun video SDK entry (com.fun.mango.video.sdk), which is not served: it keeps the ad
// settings it is given; its video pages (VideoFragment, TinyVideoFragment) show a plain page.
package com.fun.mango.video.sdk;

public final class VideoSdk {
    private static final VideoSdk instance = new VideoSdk();
    public boolean adEnabled;
    public float videoStartAdConfig;

    public static VideoSdk getInstance() {
        return instance;
    }

    public void setAdEnable(Boolean enabled) {
        adEnabled = Boolean.TRUE.equals(enabled);
    }

    public void setVideoStartAdConfig(float config) {
        videoStartAdConfig = config;
    }
}
