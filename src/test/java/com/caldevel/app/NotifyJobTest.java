/*
 * Runs NotifyJob against a local TicketServer that accepts the token secret and checks one full
 * job cycle. onStartJob must return true, meaning the work goes on after the call returns. The job
 * must then finish without asking to be rescheduled, store the seen-tickets record and start
 * NotifyService.
 */
package com.caldevel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.TicketServer;

@RunWith(RobolectricTestRunner.class)
public class NotifyJobTest {
    @Test
    public void startJobRestartsTheServicePollsAndFinishes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server's url() is saved as flutter.server, so the job's poll reaches this stub and
        // no real host.
        TicketServer server = new TicketServer(0, "secret");
        SharedPreferences prefs = app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        prefs.edit().putString("flutter.token", "secret").putString("flutter.server", server.url()).commit();
        try {
            NotifyJob job = Robolectric.buildService(NotifyJob.class).create().get();
            // A null JobParameters is passed, so this works only as long as the job never reads
            // its parameters.
            assertTrue(job.onStartJob(null));
            // Waits up to about 5 s, because finishing happens after onStartJob has already
            // returned.
            for (int i = 0; i < 500 && !shadowOf(job).getIsJobFinished(); i++) Thread.sleep(10);

            assertTrue(shadowOf(job).getIsJobFinished());
            assertFalse(shadowOf(job).getIsRescheduleNeeded());
            // A stored seen record shows that the poll reached the server and its answer was
            // accepted.
            assertNotNull(prefs.getString("flutter.seen", null));
            assertEquals(NotifyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        } finally {
            // Stopping in finally frees the server even when an assertion fails.
            server.stop();
        }
    }
}
