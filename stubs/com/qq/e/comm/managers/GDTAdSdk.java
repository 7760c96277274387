// Stand-in for the GDT (Tencent) ad SDK entry (com.qq.e.comm.managers), which is not served: it has no
// downloaded apps, so its "open or install downloaded app" dialog never shows (answers 0).
package com.qq.e.comm.managers;

public final class GDTAdSdk {
    public interface AppDialogCallback {
        void onResult(int result);
    }

    public static final class Manager {
        /** Shows the dialog when an ad download waits to be installed or opened: 1 if shown, else 0. */
        public int showOpenOrInstallAppDialog(AppDialogCallback callback) {
            return 0;
        }
    }

    private static final Manager manager = new Manager();

    private GDTAdSdk() {
    }

    public static Manager getGDTAdManger() {
        return manager;
    }
}
