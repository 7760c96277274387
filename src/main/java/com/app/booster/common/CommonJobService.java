/*
 * Runs as a scheduled job: onStartJob takes an Intent from the job's transient extras and, when
 * its action equals AppConstants.JOB_ACTION, a background task passes it to
 * PackageChangeReceiver.dispatchPackageIntent and then calls jobFinished. The intent and params
 * fields carry state from onStartJob to that task.
 */
package com.app.booster.common;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.app.booster.receiver.PackageChangeReceiver;

import app.core.AppConstants;
import app.core.StringDecoder;

/**
 * 包监听广播 5.0+
 *
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class CommonJobService extends JobService {

    private Intent intent;
    private JobParameters params;

    /**
     * One AsyncTask per service instance; AsyncTask allows a single execute call, so each instance
     * dispatches at most once.
     */
    private AsyncTask<Void, Void, Void> worker = new AsyncTask<Void, Void, Void>() {
        @Override
        public Void doInBackground(Void... params) {
            PackageChangeReceiver.dispatchPackageIntent(CommonJobService.this, getIntent(CommonJobService.this));
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // false tells the scheduler not to reschedule this job.
            jobFinished(getParams(CommonJobService.this), false);
            super.onPostExecute(aVoid);
        }
    };

    private static Intent getIntent(CommonJobService service) {
        return service.intent;
    }

    private static JobParameters getParams(CommonJobService service) {
        return service.params;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public boolean onStartJob(JobParameters params) {
        this.params = params;
        if (params == null || params.getTransientExtras() == null) {
            // false tells the system no work is in progress, so the job ends at once.
            return false;
        }
        this.intent = params.getTransientExtras().getParcelable(StringDecoder.decode(""));
        if (this.intent == null) {
            return false;
        }
        String action = intent.getAction();
        if (AppConstants.JOB_ACTION.equals(action)) {
            worker.execute();
        }
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false: a job stopped by the system is not rescheduled.
        return false;
    }
}
