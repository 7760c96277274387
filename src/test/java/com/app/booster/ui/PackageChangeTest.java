/*
 * Feeds package broadcasts straight into PackageChangeReceiver.dispatchPackageIntent and checks,
 * through the application's shadow, which activity that starts. A removal that leaves a folder
 * under Android/data opens the change dialog, and so does an addition while an APK lies on
 * external storage. A removal with no folder opens nothing. So does a removal marked
 * EXTRA_REPLACING, even when it arrives wrapped in another intent's EXTRA_INTENT. packageIntent
 * builds the package: URI that carries the package name.
 */
package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.app.booster.activity.LiangZiWFTrashAppChangeDialog;
import com.app.booster.receiver.PackageChangeReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The install/uninstall prompt: which package broadcasts lead to it, and with what. */
@RunWith(RobolectricTestRunner.class)
public class PackageChangeTest {

    @Test
    public void uninstallWithLeftOverFolderOpensThePrompt() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File left = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.gone");
        left.mkdirs();
        // a.dat puts 100 bytes into the leftover folder.
        try (FileOutputStream out = new FileOutputStream(new File(left, "a.dat"))) {
            out.write(new byte[100]);
        }
        PackageChangeReceiver.dispatchPackageIntent(app, packageIntent(Intent.ACTION_PACKAGE_REMOVED, "com.example.gone"));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LiangZiWFTrashAppChangeDialog.class.getName(), started.getComponent().getClassName());
        // The dialog is started from the application context, which has no task of its own, so
        // Android requires FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // the extras' keys are hidden strings and so one key: the prompt finds no folder list under it and closes
        TrashAppChangeDialog dialog = Robolectric.buildActivity(LiangZiWFTrashAppChangeDialog.class, started).setup().get();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void installOfAnApkOnStorageOpensThePrompt() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/booster.apk");
        apk.getParentFile().mkdirs();
        // Copies the build's target/resources.ap_ file to Download/booster.apk, so a file in APK
        // format lies on storage. The test needs that build output to exist.
        Files.copy(new File("target/resources.ap_").toPath(), apk.toPath());
        PackageChangeReceiver.dispatchPackageIntent(app, packageIntent(Intent.ACTION_PACKAGE_ADDED, app.getPackageName()));
        assertEquals(LiangZiWFTrashAppChangeDialog.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nothingLeftBehindOrAnUpdateOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // com.example.clean left no folder behind, and the added com.example.new opens nothing
        // either.
        PackageChangeReceiver.dispatchPackageIntent(app, packageIntent(Intent.ACTION_PACKAGE_REMOVED, "com.example.clean"));
        PackageChangeReceiver.dispatchPackageIntent(app, packageIntent(Intent.ACTION_PACKAGE_ADDED, "com.example.new"));
        File left = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.updated");
        left.mkdirs();
        // EXTRA_REPLACING set to true marks the removal as part of an update, so its leftover
        // folder does not open the prompt.
        Intent update = packageIntent(Intent.ACTION_PACKAGE_REMOVED, "com.example.updated").putExtra(Intent.EXTRA_REPLACING, true);
        // a job hands the broadcast over wrapped
        PackageChangeReceiver.dispatchPackageIntent(app, new Intent("job").putExtra(Intent.EXTRA_INTENT, update));
        // null here means none of the three dispatches started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static Intent packageIntent(String action, String packageName) {
        // Builds a URI of the form package:<name>, the shape of system package broadcasts; its
        // scheme-specific part is the package name.
        return new Intent(action, Uri.fromParts("package", packageName, null));
    }
}
