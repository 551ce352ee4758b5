/*
 * Calls TicketNotifier.pollTickets directly against a stub TicketServer, with the user logged in
 * as Reza. The first poll only records each ticket's updatedAt in flutter.seen, as a JSON object
 * keyed by ticket id, and later polls compare against that record. A ticket whose id is above the
 * highest seen id posts on ticket_new_alarm, showing its subject. A known ticket whose updatedAt
 * changed posts on ticket_update, showing the last reply. The user's own replies post nothing, and
 * a poll that the server refuses saves nothing.
 */
package com.caldevel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import stubs.TicketServer;
import unnamed.TicketNotifier;

@RunWith(RobolectricTestRunner.class)
public class TicketNotifierTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
    private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
    private TicketServer server;

    /**
     * The subject is Printer followed by the id, and the new-ticket notification shows the subject
     * as its text.
     */
    static String ticket(int id, String updatedAt) {
        return "{\"id\":" + id + ",\"subject\":\"Printer " + id + "\",\"updatedAt\":\"" + updatedAt
                + "\",\"department\":\"IT\",\"priorityLabel\":\"High\",\"customer\":\"Sara\",\"statusLabel\":\"Open\"}";
    }

    static String list(String... tickets) {
        return "{\"items\":[" + String.join(",", tickets) + "]}";
    }

    /**
     * Gives a detail with two messages, the first always from Sara; only the second, supplied by
     * the caller, should reach a notification.
     */
    static String reply(String author, String body) {
        return "{\"messages\":[{\"author\":\"Sara\",\"body\":\"first\"},{\"author\":\"" + author + "\",\"body\":\"" + body + "\"}]}";
    }

    @Before
    public void login() throws Exception {
        server = new TicketServer(0, "secret");
        prefs.edit().putString("flutter.token", "secret").putString("flutter.server", server.url())
                .putString("flutter.name", "Reza").commit();
        // Tickets 5 and 7, with updatedAt a and b, are the starting state that each test's first
        // poll records.
        server.setTickets(list(ticket(5, "a"), ticket(7, "b")));
    }

    @After
    public void stop() {
        server.stop();
    }

    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void firstPollRecordsAndLaterPollNotifiesNewAndUpdatedTickets() throws Exception {
        // The first poll has no record to compare against, so it must only save one and post
        // nothing.
        TicketNotifier.pollTickets(app);
        assertEquals(0, notifications.size());
        assertEquals("{\"5\":\"a\",\"7\":\"b\"}", prefs.getString("flutter.seen", null));

        // 6 is unseen but below the highest seen id, 7 is unchanged: neither notifies.
        server.setTickets(list(ticket(5, "c"), ticket(6, "x"), ticket(7, "b"), ticket(8, "y")));
        // The spaces and the newline around the body must be trimmed, giving the text Ali: on my
        // way.
        server.setDetail(5, reply("Ali", "  on my way \n"));
        TicketNotifier.pollTickets(app);

        assertEquals(2, notifications.size());
        // Notifications are looked up by an id equal to the ticket id, here 8 and 5.
        Notification alarm = notifications.getNotification(8);
        assertEquals("ticket_new_alarm", alarm.getChannelId());
        assertEquals("Printer 8", text(alarm));
        Notification update = notifications.getNotification(5);
        assertEquals("ticket_update", update.getChannelId());
        assertEquals("Ali: on my way", text(update));
    }

    @Test
    public void ownReplyIsSilentAndRefusedReplySavesNothing() throws Exception {
        TicketNotifier.pollTickets(app);
        server.setTickets(list(ticket(5, "c"), ticket(7, "b")));
        // This author differs from the saved name Reza only in letter case and surrounding spaces.
        // The reply must still count as the user's own, so names are compared trimmed and without
        // regard to case.
        server.setDetail(5, reply(" reza ", "done"));
        TicketNotifier.pollTickets(app);
        assertEquals(0, notifications.size());

        // The record is removed and the token is replaced with one the server rejects, so any
        // record saved now would have to come from a refused poll.
        prefs.edit().remove("flutter.seen").putString("flutter.token", "expired").commit();
        TicketNotifier.pollTickets(app);
        assertNull(prefs.getString("flutter.seen", null));
    }
}
