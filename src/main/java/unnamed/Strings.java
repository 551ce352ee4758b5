/*
 * Small helpers of the app: scheduling the periodic NotifyJob and comparing a message's author
 * with the user's own name.
 */
package unnamed;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.caldevel.app.NotifyJob;

public final class Strings {
    /** One fixed id, so scheduling again replaces the job instead of adding a second one. */
    public static final int NOTIFY_JOB_ID = 1001;
    public static final long NOTIFY_JOB_PERIOD = 15 * 60 * 1000L;

    /** Schedules NotifyJob every 15 minutes, kept across reboots, whenever any network is up. */
    public static void scheduleNotifyJob(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(new JobInfo.Builder(NOTIFY_JOB_ID, new ComponentName(context, NotifyJob.class))
                .setPeriodic(NOTIFY_JOB_PERIOD)
                .setPersisted(true)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build());
    }

    /** The same name, ignoring case and surrounding whitespace. */
    public static boolean isSameAuthor(String author, String selfName) {
        return author.trim().equalsIgnoreCase(selfName.trim());
    }
}
