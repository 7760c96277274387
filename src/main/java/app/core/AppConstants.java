package app.core;

import com.app.booster.BuildConfig;

public class AppConstants {
    /** This app itself: the memory clean lists it unchecked and never stops it. */
    public static final String PROTECTED_PACKAGE = BuildConfig.APPLICATION_ID;
}
