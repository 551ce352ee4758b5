/*
 * JobScheduler entry point that hands each run to a TaskRunnable of kind 2, which restarts
 * NotifyService when logged in, polls tickets and then finishes the job.
 */
package com.caldevel.app;

import android.app.job.JobParameters;
import android.app.job.JobService;

import unnamed.TaskRunnable;

/**
 * JobScheduler job that restarts {@link NotifyService} while the user is logged in
 * and then finishes.
 */
public final class NotifyJob extends JobService {

    public static final int NO_EXTRA = 0;

    @Override
    public final boolean onStartJob(JobParameters params) {
        // The work runs on its own thread because onStartJob is called on the main thread; the
        // runnable calls jobFinished itself.
        new Thread(new TaskRunnable(2, this, params)).start();
        return true; // still doing async work
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        return true; // reschedule
    }
}
