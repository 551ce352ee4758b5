/*
 * Checks NotifyService's lifecycle against a stub TicketServer whose token matches the saved one.
 * With a token, the service must return START_STICKY, go foreground on the ticket_service channel
 * and create three channels. It must then check the server once at start and once more for each
 * CHECK_INTERVAL on the main looper's clock. Destroying it must shut down its executor and remove
 * the pending check. Without a token, it must stop itself and return START_NOT_STICKY.
 */
package com.caldevel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Looper;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubs.TicketServer;
import unnamed.PollRunnable;

@RunWith(RobolectricTestRunner.class)
public class NotifyServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TicketServer server;

    @Before
    public void start() throws Exception {
        server = new TicketServer(0, "secret");
        app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
                .putString("flutter.token", "secret").putString("flutter.server", server.url()).commit();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Advances Robolectric's main-looper clock by the given time so that any check that has come
     * due fires. The empty task is submitted after that check, and waiting on it is how the test
     * knows the check has run on the executor.
     */
    private void runCheck(NotifyService service, Duration after) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(after);
        service.executor.submit(() -> { }).get();
    }

    @Test
    public void goesForegroundAndChecksOnceEachInterval() throws Exception {
        ServiceController<NotifyService> controller = Robolectric.buildService(NotifyService.class).create();
        NotifyService service = controller.get();
        // Two start commands still give one check per interval, as the request counts below show,
        // so a repeated start must not add a second check loop.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 2));

        assertEquals(3, app.getSystemService(NotificationManager.class).getNotificationChannels().size());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("ticket_service", notification.getChannelId());
        assertEquals(R.drawable.ic_ticket, notification.getSmallIcon().getResId());
        assertEquals("سامانه تیکت", notification.extras.getString(Notification.EXTRA_TITLE));

        // Duration.ZERO runs only what is already due, which is the first check made at start.
        runCheck(service, Duration.ZERO);
        assertEquals(1, server.requests.get());
        // Advancing by exactly one interval must add exactly one request.
        runCheck(service, Duration.ofMillis(PollRunnable.CHECK_INTERVAL));
        assertEquals(2, server.requests.get());

        controller.destroy();
        assertTrue(service.executor.isShutdown());
        // hasCallbacks shows that the repeating check was taken off the handler, so no check can
        // fire after destroy.
        assertFalse(service.handler.hasCallbacks(service.checkRunnable));
    }

    @Test
    public void withoutTokenItStopsItself() {
        // clear() removes the token, and commit() makes that visible before the service is
        // created.
        app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit().clear().commit();
        NotifyService service = Robolectric.buildService(NotifyService.class).create().get();
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(null, 0, 1));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
