/*
 * On each job run, registers a fresh AlarmReceiver for the two local notify actions and reports
 * the job finished immediately. Any earlier registration of the same receiver is dropped first,
 * and the receiver is removed when the service is destroyed.
 */
package com.ixtetec.ixtetec.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixtetec.ixtetec.receiver.AlarmReceiver;

public class LocalNotificationService extends JobService {
    private static final String TAG = "=======LocalNotificationService";

    private AlarmReceiver mAlarmReceiver = new AlarmReceiver();

    @Override
    public boolean onStartJob(JobParameters params) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixtetec.ixtetec.local_notify_fixed");
        filter.addAction("com.ixtetec.ixtetec.local_notify_cycle");

        try {
            // Unregistering first prevents a double registration; the exception thrown when the
            // receiver was not registered is ignored.
            unregisterReceiver(mAlarmReceiver);
        } catch (Exception ignored) {}

        try {
            registerReceiver(mAlarmReceiver, filter);
        } catch (Exception ignored) {}

        // No reschedule is requested, and returning false tells the scheduler that no work is
        // still running.
        jobFinished(params, false);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        unregisterReceiver(mAlarmReceiver);
        // Returning false asks the scheduler not to retry this job.
        return false;
    }

    @Override
    public void onDestroy() {
        try {
            unregisterReceiver(mAlarmReceiver);
        } catch (Exception ignored) {}
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
