/*
 * Runs the app end to end under Robolectric and prints what it produced instead of asserting. It
 * seeds a stub TicketServer with two tickets and the login values the app keeps, launches
 * MainActivity and sends a boot broadcast. It then builds NotifyService from the intent that the
 * boot handling started, and the service's first poll records the tickets. Next it changes ticket
 * 1, adds ticket 3 and a reply on ticket 1, and advances one CHECK_INTERVAL so that the next poll
 * runs. Finally it prints every posted notification and pending job.
 */
package com.caldevel.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.TicketServer;
import unnamed.PollRunnable;

/**
 * The start: plays the host's part around the app. It is kept out of the plain test run; the
 * README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    /**
     * Builds one ticket as JSON from the given id, updatedAt and subject, with fixed values for
     * the other fields. The values are inserted as they are, so they must not contain quotes.
     */
    static String ticket(int id, String updatedAt, String subject) {
        return "{\"id\":" + id + ",\"subject\":\"" + subject + "\",\"updatedAt\":\"" + updatedAt
                + "\",\"department\":\"Support\",\"priorityLabel\":\"Normal\",\"customer\":\"Sara\",\"statusLabel\":\"Open\"}";
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TicketServer server = new TicketServer(0, "demo-token");
        server.setTickets("{\"items\":[" + ticket(1, "09:00", "VPN is down") + "," + ticket(2, "09:30", "New laptop") + "]}");
        // What the Flutter screens store after login.
        app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
                .putString("flutter.token", "demo-token").putString("flutter.server", server.url())
                .putString("flutter.name", "Reza").commit();

        Robolectric.buildActivity(MainActivity.class).setup();
        // The broadcast reaches its receiver only when the main looper runs, hence the idle call
        // that follows.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        // The service is built with the same intent the receiver started, so it starts the way the
        // boot handling asked.
        NotifyService service = Robolectric.buildService(NotifyService.class, started).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        // Waiting on an empty task submitted after the first check lets that check finish, so the
        // two starting tickets are recorded before anything changes.
        service.executor.submit(() -> { }).get();

        // Ticket 1 gets a newer updatedAt, ticket 2 stays the same, and ticket 3 is new and above
        // the highest id seen, so the next poll should notify about tickets 1 and 3.
        server.setTickets("{\"items\":[" + ticket(1, "10:15", "VPN is down") + "," + ticket(2, "09:30", "New laptop")
                + "," + ticket(3, "10:20", "Printer jam") + "]}");
        // The last message is the one an update notification shows; its author is not the saved
        // name Reza, so the reply does not count as the user's own.
        server.setDetail(1, "{\"messages\":[{\"author\":\"Reza\",\"body\":\"Restarting it\"},"
                + "{\"author\":\"Ali\",\"body\":\"It works again, thanks\"}]}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PollRunnable.CHECK_INTERVAL));
        service.executor.submit(() -> { }).get();

        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            System.out.println("notification [" + n.getChannelId() + "] " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        for (JobInfo job : app.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            System.out.println("scheduled job " + job.getId() + ": " + job.getService().getShortClassName()
                    + " every " + job.getIntervalMillis() / 60000 + " min, persisted " + job.isPersisted());
        }
        // onDestroy is called directly because no controller was kept. The executor stops before
        // the server it polls shuts down.
        service.onDestroy();
        server.stop();
    }
}
