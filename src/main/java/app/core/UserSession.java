package app.core;

import android.content.pm.PackageManager;

import com.app.booster.app.BoostApplication;

/** The user of this install: when the app was installed. */
public class UserSession {
    private static final UserSession INSTANCE = new UserSession();

    public static UserSession getInstance() {
        return INSTANCE;
    }

    /** The install time in milliseconds (0 if unknown). */
    public long getCreateTime() {
        BoostApplication app = BoostApplication.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }

    /** Same as {@link #getCreateTime()} (AdSdkSetup's name for it). */
    public Long getInstallTime() {
        return getCreateTime();
    }
}
