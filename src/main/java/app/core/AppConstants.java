package app.core;

import com.app.booster.BuildConfig;

public class AppConstants {
    /** This app itself: the memory clean lists it unchecked and never stops it. */
    public static final String PROTECTED_PACKAGE = BuildConfig.APPLICATION_ID;
    /** The action of the package-change intent PackageChangeReceiver hands to CommonJobService. */
    public static final String JOB_ACTION = BuildConfig.APPLICATION_ID + ".PACKAGE_CHANGE_JOB";
}
