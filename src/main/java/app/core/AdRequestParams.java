package app.core;

/** The policy of one ad type as the ad scene host reads it (copied from RiskPolicyConfig). */
public class AdRequestParams {
    public final boolean allow;
    public double ratio;
    public int level, frequency, repeatCount, stage, sizeLimit, priority, hitCount;
    public long expireTime;
    public boolean enabled, skipWhenBusy, showBanner;

    public AdRequestParams(boolean allow) {
        this.allow = allow;
    }
}
