package app.core;

import com.tencent.bugly.crashreport.CrashReport;

/** Reports caught exceptions to the crash reporter (Bugly). */
public class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void report(Throwable t) {
        CrashReport.postCatchedException(t);
    }
}
