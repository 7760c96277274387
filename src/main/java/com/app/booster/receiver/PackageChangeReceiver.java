/*
 * Turns package install and removal broadcasts into a cleanup offer. From Android O on, onReceive
 * only schedules a job for CommonJobService; older versions call dispatchPackageIntent directly.
 * That method unwraps the broadcast, skips updates, and collects paths: matching APK files on
 * external storage after an install, found by the bounded recursion in findApks, or the app's
 * leftover folders after a removal. A non-empty list opens the trash dialog.
 */
package com.app.booster.receiver;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import com.app.booster.activity.LiangZiWFTrashAppChangeDialog;
import com.app.booster.common.CommonJobService;
import com.app.booster.ui.TrashAppChangeDialog;

import java.io.File;
import java.util.ArrayList;

import app.core.AppChecker;
import app.core.AppConstants;
import app.core.StringDecoder;

/**
 * Package installs and removals: after an uninstall it offers to clean the folders the app left on
 * storage, after an install the APK file it came from.
 */
public class PackageChangeReceiver extends BroadcastReceiver {
    /**
     * Folders, relative to the external storage root, where a removed app's leftovers are looked
     * up by package name.
     */
    private static final String[] APP_DIRS = {"Android/data", "Android/obb"};
    /**
     * The root is listed at depth 3, its subfolders at 2, 1 and 0, and folders at depth 0 are not
     * entered. So /sdcard/a/b/c/x.apk is checked, but /sdcard/a/b/c/d/x.apk is not.
     */
    private static final int APK_SEARCH_DEPTH = 3;

    private static final int JOB_ID = 1001;

    /** Hands the broadcast to {@link CommonJobService}, which calls back {@link #dispatchPackageIntent}. */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            dispatchPackageIntent(context, intent);
            return;
        }
        Bundle extras = new Bundle();
        // The broadcast travels inside a second intent carrying AppConstants.JOB_ACTION, under
        // EXTRA_INTENT, which dispatchPackageIntent later unwraps.
        extras.putParcelable(StringDecoder.decode(""), new Intent(AppConstants.JOB_ACTION).putExtra(Intent.EXTRA_INTENT, intent));
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, CommonJobService.class))
                .setTransientExtras(extras)
                .setOverrideDeadline(0)
                .build();
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(job);
    }

    /**
     * Handles a package broadcast; a job's intent carries the broadcast in {@link Intent#EXTRA_INTENT}.
     */
    public static void dispatchPackageIntent(Context context, Intent intent) {
        Intent wrapped = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        if (wrapped != null) {
            intent = wrapped;
        }
        Uri data = intent.getData();
        // A broadcast with EXTRA_REPLACING set belongs to an app update rather than a fresh
        // install or removal, so nothing is offered; a missing data URI also ends here.
        if (data == null || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        String packageName = data.getSchemeSpecificPart();
        File root = Environment.getExternalStorageDirectory();
        ArrayList<String> paths = new ArrayList<>();
        boolean fromInstall = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction());
        if (fromInstall) {
            findApks(context, root, packageName, APK_SEARCH_DEPTH, paths);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            for (String dir : APP_DIRS) {
                File left = new File(new File(root, dir), packageName);
                if (left.exists()) {
                    paths.add(left.getAbsolutePath());
                }
            }
        }
        // Other actions, or no matches, leave the list empty and show no dialog.
        if (paths.isEmpty()) {
            return;
        }
        Intent dialog = new Intent(context, LiangZiWFTrashAppChangeDialog.class);
        // Started from a non-activity context, the dialog activity needs FLAG_ACTIVITY_NEW_TASK.
        dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialog.putExtra(TrashAppChangeDialog.EXTRA_APP_NAME, AppChecker.getLabel(context, packageName));
        dialog.putExtra(TrashAppChangeDialog.EXTRA_PKG_NAME, packageName);
        dialog.putStringArrayListExtra(TrashAppChangeDialog.EXTRA_FILE_PATHS, paths);
        dialog.putExtra(TrashAppChangeDialog.EXTRA_FROM_INSTALL, fromInstall);
        context.startActivity(dialog);
    }

    /** Adds the APK files under {@code dir} that hold {@code packageName}. */
    private static void findApks(Context context, File dir, String packageName, int depth, ArrayList<String> out) {
        File[] files = dir.listFiles();
        // listFiles returns null for unreadable folders or I/O errors; those folders are skipped.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (depth > 0) {
                    findApks(context, file, packageName, depth - 1, out);
                }
            } else if (file.getName().endsWith(".apk")) {
                // Only files ending in .apk are parsed; an archive that fails to parse gives null
                // and is skipped.
                PackageInfo info = context.getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
                if (info != null && packageName.equals(info.packageName)) {
                    out.add(file.getAbsolutePath());
                }
            }
        }
    }
}
