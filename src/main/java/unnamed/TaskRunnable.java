/*
 * Runnable whose work depends on kind. Kind 0 completes a channel result with success(second).
 * Kind 1 reports the exception in second as an error with code native. Kind 2 does a NotifyJob
 * run. Any other kind applies a Typeface to a TypefaceLoader. first and second are cast
 * differently for each kind, so the caller must pair them with the right kind.
 */
package unnamed;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;

import com.caldevel.app.NotifyJob;
import com.caldevel.app.NotifyService;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public TaskRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((ChannelResult) first).success(second);
                break;
            case 1:
                ((ChannelResult) first).error("native", ((Exception) second).getMessage(), null);
                break;
            case 2: {
                NotifyJob job = (NotifyJob) first;
                JobParameters params = (JobParameters) second;
                try {
                    SharedPreferences prefs = job.getSharedPreferences(
                            "FlutterSharedPreferences", Context.MODE_PRIVATE);
                    String token = prefs.getString("flutter.token", null);
                    // The service is restarted only when a token exists; without one the job still
                    // polls and then finishes.
                    if (token != null) {
                        Intent svc = new Intent(job, NotifyService.class);
                        // From Android O a background app must start the service as a foreground
                        // service, which goes through NotificationHelper here.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationHelper.startForegroundService(job, svc);
                        } else {
                            job.startService(svc);
                        }
                    }
                } catch (Exception ignore) { }
                // Polling runs even when the service start failed, because each step has its own
                // catch.
                try {
                    TicketNotifier.pollTickets(job);
                } catch (Exception ignore) { }
                // Reached after both steps whether or not they threw an Exception; false asks
                // JobScheduler not to reschedule this run.
                job.jobFinished(params, false);
                break;
            }
            default:
                ((TypefaceLoader) first).apply((Typeface) second);
                break;
        }
    }
}
