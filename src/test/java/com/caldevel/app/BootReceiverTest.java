/*
 * Checks with Robolectric how BootReceiver reacts to broadcasts, reading the outcome from the
 * shadowed job scheduler and from the application's queue of started services. A boot broadcast
 * with a saved token must schedule a periodic, persisted NotifyJob that runs on any network, and
 * must also start NotifyService. Any other action, or a boot with no token, must leave both empty.
 * The token goes into the same shared-preferences file and key that the Flutter side uses.
 */
package com.caldevel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Asks the scheduler again on each call, so the list always shows the jobs pending at that
     * moment.
     */
    private List<JobInfo> jobs() {
        return ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
    }

    @Test
    public void bootWithTokenSchedulesTheJobAndStartsTheService() {
        // commit() writes synchronously, so the receiver can already read the token on the very
        // next line.
        app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
                .putString("flutter.token", "t").commit();
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        // Only the first pending job is inspected; the test does not check how many jobs were
        // scheduled.
        JobInfo job = jobs().get(0);
        assertEquals(NotifyJob.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic() && job.isPersisted());
        assertEquals(JobInfo.NETWORK_TYPE_ANY, job.getNetworkType());
        assertEquals(NotifyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void otherActionOrNoTokenDoesNothing() {
        // This boot-unrelated action arrives before any token exists, and the screen-on action
        // arrives after one is saved, so together they cover both ways of doing nothing.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
                .putString("flutter.token", "t").commit();
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));

        assertTrue(jobs().isEmpty());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
