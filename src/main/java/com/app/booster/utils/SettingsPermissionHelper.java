/*
 * Sends the user to a system settings screen and reports back whether they granted a special
 * access, using RelayActivity as a middleman started for result. The caller starts RelayActivity,
 * which opens the settings screen in onCreate; when settings covers it, onPause starts a
 * PermissionWaiter thread that polls every 300 ms. On grant the thread relaunches RelayActivity
 * onto itself with a marker extra, onNewIntent stores that Intent, and onResume stops the thread,
 * sets RESULT_OK or RESULT_CANCELED from the marker, and finishes. A broadcast caught by
 * closeReceiver cancels and closes it at any time.
 */
package com.app.booster.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.ref.WeakReference;

import app.core.AppChecker;
import app.core.AppListManager;
import app.core.PermissionStateStore;
import app.core.StringDecoder;

public class SettingsPermissionHelper {

    public static final int SETTINGS_CODE_ONE = 100;

    public static final int SETTINGS_CODE_TWO = 101;

    public static final int SETTINGS_CODE_APP_DETAILS = 102;

    private static final String EXTRA_REQUEST_TYPE = StringDecoder.decode("");

    private static final String EXTRA_REQUEST_CODE = StringDecoder.decode("");

    private static final String EXTRA_DESCRIPTION = StringDecoder.decode("");

    private static final String EXTRA_PACKAGE_NAME = StringDecoder.decode("");

    private static final String LOG_TAG = SettingsPermissionHelper.class.getSimpleName();

    /**
     * requestCode picks the settings screen, while resultCode is both sent as an extra and used as
     * the request code, so the caller's onActivityResult receives it back.
     */
    public static void startSettingsForResult(Activity context,
                                              @RequestCode int requestCode,
                                              @ResultCode int resultCode) {
        Intent intent = new Intent(context, RelayActivity.class);
        intent.putExtra(EXTRA_REQUEST_TYPE, requestCode);
        intent.putExtra(EXTRA_REQUEST_CODE, resultCode);
        context.startActivityForResult(intent, resultCode);
    }

    public static void startSettingsForResultWithPackage(Activity context,
                                                         @RequestCode int requestCode,
                                                         @ResultCode int resultCode,
                                                         @NonNull String packageName) {
        Intent intent = new Intent(context, RelayActivity.class);
        intent.putExtra(EXTRA_REQUEST_TYPE, requestCode);
        intent.putExtra(EXTRA_REQUEST_CODE, resultCode);
        intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
        context.startActivityForResult(intent, resultCode);
    }

    /**
     * Returns silently when the fragment is not attached; the result is delivered to the
     * fragment's onActivityResult.
     */
    public static void startSettingsFromFragment(Fragment fragment,
                                                 @RequestCode int requestCode,
                                                 @ResultCode int resultCode,
                                                 @NonNull String packageName) {
        Context context = fragment.getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(fragment.requireContext(), RelayActivity.class);
        intent.putExtra(EXTRA_REQUEST_TYPE, requestCode);
        intent.putExtra(EXTRA_REQUEST_CODE, resultCode);
        intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
        fragment.startActivityForResult(intent, resultCode);
    }



    /**
     * Source-only markers with no listed values, so they document intent and the compiler checks
     * nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface RequestCode {
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface ResultCode {
    }


    public static class RelayActivity extends Activity {

        /**
         * Stays 0 when onCreate reads no type, and onPause then starts no waiter.
         */
        private int requestType;

        private PermissionWaiter pendingWaiter;

        private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                RelayActivity.this.setResult(RESULT_CANCELED);
                finish();
            }
        };

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            // The type is read only when extras exist and one key is absent; in that case a second
            // key is required, and its absence throws IllegalArgumentException.
            if (bundle != null && !bundle.containsKey(StringDecoder.decode(""))) {
                if (!bundle.containsKey(StringDecoder.decode(""))) {
                    throw new IllegalArgumentException(StringDecoder.decode(""));
                }
                // Defaults to -1 when the key is missing, which matches none of the three codes.
                int requestType = bundle.getInt(StringDecoder.decode(""), -1);
                this.requestType = requestType;
                if (requestType == SETTINGS_CODE_ONE) {
                    startActivity(new Intent(StringDecoder.decode("")));
                } else if (requestType == SETTINGS_CODE_TWO){
                    startActivity(new Intent(StringDecoder.decode("")));
                } else if (requestType == SETTINGS_CODE_APP_DETAILS){
                    String pkg = bundle.getString(StringDecoder.decode(""));
                    if (TextUtils.isEmpty(pkg)) {
                        finish();
                    }
                    // Opens the application details screen for the given package name.
                    startActivity(AppChecker.getAppSettingsIntent(pkg));
                }
            }

            // Registered on every create and unregistered in onDestroy, so each instance owns
            // exactly one registration.
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder.decode(""));
            registerReceiver(closeReceiver, filter);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            unregisterReceiver(closeReceiver);
        }

        @Override
        public void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            // Replaces the stored Intent so onResume sees the marker extra added by relaunchSelf.
            setIntent(intent);
        }

        @Override
        public void onPause() {
            super.onPause();
            // Skipped while finishing, so the waiter runs only while another screen covers this
            // activity.
            if (!isFinishing() && requestType != 0) {
                pendingWaiter = new PermissionWaiter(this, requestType);
                pendingWaiter.start();
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            // Non-null only after onPause started a waiter, so the first resume after onCreate
            // keeps the activity open while settings appears.
            if (pendingWaiter != null) {
                pendingWaiter.stopWaiting();
                pendingWaiter = null;
                Intent intent = getIntent();
                // The marker is present only when the waiter saw the grant; returning by hand
                // without it gives RESULT_CANCELED.
                if (intent.getBooleanExtra(StringDecoder.decode(""), false)) {
                    setResult(RESULT_OK);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        }

        /**
         * CLEAR_TOP with SINGLE_TOP brings the existing instance forward and delivers this Intent
         * to onNewIntent instead of creating a new activity.
         */
        public void relaunchSelf() {
            Intent self = new Intent(RelayActivity.this, RelayActivity.class);
            self.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            self.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            self.putExtra(StringDecoder.decode(""), true);
            startActivity(self);
        }

        /**
         * Polls from a background thread; the WeakReference lets the activity be collected, which
         * ends the loop.
         */
        public static class PermissionWaiter extends Thread {

            private final WeakReference<RelayActivity> activityRef;
            private final int requestType;
            /**
             * Despite its name, false means polling is active; stopWaiting sets it true so the
             * loop ends at its next check.
             */
            public boolean running = true;

            public PermissionWaiter(RelayActivity activity, int requestType) {
                this.activityRef = new WeakReference<>(activity);
                this.requestType = requestType;
            }

            @Override
            public synchronized void start() {
                // Cleared before the thread starts so the loop condition holds on its first test.
                running = false;
                super.start();
            }

            @Override
            public void run() {
                super.run();
                while(!running) {
                    RelayActivity activity = activityRef.get();
                    if (activity == null) {
                        break;
                    }
                    Context context = activity.getApplicationContext();
                    // Sleeps 300 ms between checks while not granted; on grant it records usage
                    // access for SETTINGS_CODE_ONE, relaunches the activity and stops.
                    if (!isPermissionGranted(context)) {
                        SystemClock.sleep(300);
                    } else {
                        if (requestType == SETTINGS_CODE_ONE) {
                            PermissionStateStore.markGranted();
                        }
                        activity.relaunchSelf();
                        break;
                    }
                }
                running = true;
            }

            public void stopWaiting() {
                running = true;
            }

            /**
             * Each code maps to its own check; any other type throws IllegalStateException on this
             * thread.
             */
            private boolean isPermissionGranted(Context context) {
                if (requestType == SETTINGS_CODE_ONE) {
                    return AppListManager.hasUsageAccess(context);
                } else if (requestType == SETTINGS_CODE_TWO) {
                    return AppListManager.isNotificationListenerEnabled(context);
                } else if (requestType == SETTINGS_CODE_APP_DETAILS) {
                    return ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED;
                } else {
                    throw new IllegalStateException(StringDecoder.decode("")
                            + requestType);
                }
            }
        }
    }
}
