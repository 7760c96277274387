/*
 * Follows a package removal from PackageChangeReceiver into a pending JobScheduler job, then
 * through CommonJobService.onStartJob to the trash prompt and a finished job. The test reads the
 * pending JobInfo and builds JobParameters itself, passing the job's transient extras. The second
 * test covers the inputs that dispatch nothing: a missing intent, and an intent with another
 * action.
 */
package com.app.booster.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Network;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.PersistableBundle;

import com.app.booster.activity.LiangZiWFTrashAppChangeDialog;
import com.app.booster.common.CommonJobService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;

import app.core.AppConstants;

/**
 * The package-change job: CommonJobService takes the job intent from the job's transient extras (hidden key
 * ""), and when its action is AppConstants.JOB_ACTION hands it to PackageChangeReceiver.dispatchPackageIntent
 * on a worker, which opens the prompt; then the job is finished.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageChangeJobTest {

    /** JobParameters as the scheduler hands them (API 35's constructor), with the given transient extras. */
    static JobParameters params(Bundle transientExtras) {
        // Calls the 13-argument constructor by reflection. The parameter types must match the
        // platform constructor's order exactly or the call fails. Only job id 1 and the transient
        // extras carry meaningful values.
        return ReflectionHelpers.callConstructor(JobParameters.class,
                ClassParameter.from(IBinder.class, null), ClassParameter.from(String.class, null),
                ClassParameter.from(int.class, 1), ClassParameter.from(PersistableBundle.class, new PersistableBundle()),
                ClassParameter.from(Bundle.class, transientExtras), ClassParameter.from(ClipData.class, null),
                ClassParameter.from(int.class, 0), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                ClassParameter.from(Uri[].class, null), ClassParameter.from(String[].class, null),
                ClassParameter.from(Network.class, null));
    }

    /**
     * Builds extras the way the service reads them: an outer intent with the given action,
     * wrapping the broadcast under EXTRA_INTENT, stored under "".
     */
    static Bundle jobExtras(String action, Intent broadcast) {
        Bundle extras = new Bundle();
        extras.putParcelable("", new Intent(action).putExtra(Intent.EXTRA_INTENT, broadcast));
        return extras;
    }

    @Test
    public void uninstallJobOpensThePromptAndFinishes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the removed package a folder under Android/data holding a 100-byte file, so it
        // leaves data behind.
        File left = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.gone");
        left.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(left, "a.dat"))) {
            out.write(new byte[100]);
        }
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", "com.example.gone", null));
        // The receiver schedules a job rather than doing the work inline.
        new PackageChangeReceiver().onReceive(app, removed);
        // Reading get(0) assumes the removal scheduled exactly one pending job.
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().get(0);
        assertEquals(CommonJobService.class.getName(), job.getService().getClassName());
        CommonJobService service = Robolectric.buildService(CommonJobService.class).create().get();

        // true tells the scheduler the work goes on after the method returns.
        assertTrue(service.onStartJob(params(job.getTransientExtras())));
        // Waits at most 300 passes of 10 ms, idling the main looper each time, until the service
        // calls jobFinished.
        for (int i = 0; i < 300 && !shadowOf(service).getIsJobFinished(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(service).getIsJobFinished());
        // jobFinished was called with reschedule set to false.
        assertFalse("done, not to be run again", shadowOf(service).getIsRescheduleNeeded());
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(LiangZiWFTrashAppChangeDialog.class.getName(), prompt.getComponent().getClassName());
    }

    @Test
    public void jobsWithoutTheIntentOrWithAnotherActionDispatchNothing() {
        CommonJobService service = Robolectric.buildService(CommonJobService.class).create().get();
        // With no intent under "", onStartJob returns false, so the job counts as done at once.
        assertFalse(service.onStartJob(params(new Bundle())));
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", "com.example.gone", null));
        // Another action still returns true, yet nothing is dispatched and the job is never
        // finished.
        assertTrue(service.onStartJob(params(jobExtras("other", removed))));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(service).getIsJobFinished());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
