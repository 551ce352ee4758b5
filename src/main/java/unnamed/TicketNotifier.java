/*
 * Polls a ticket server and raises Android notifications for tickets that are new or changed since
 * the last poll. pollTickets reads the token, server address and user name from shared
 * preferences, fetches the ticket list through fetchJson, and compares each ticket's updatedAt
 * with the map stored under flutter.seen. New tickets go to notifyNewTicket on an alarm-style
 * channel, and changed ones go to notifyTicketUpdate, which also fetches the ticket's messages.
 * Both end in showNotification, which uses the ticket id as the notification id. pollTickets calls
 * createChannels on every poll before posting, because on Android O and later a notification is
 * only delivered to a channel that already exists.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.caldevel.app.MainActivity;
import com.caldevel.app.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;

import kotlin.io.CloseableKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class TicketNotifier {

    /**
     * Held for the whole of pollTickets, so overlapping polls run one after another and never both
     * read the same seen map and notify twice for one change.
     */
    public static final Object LOCK = new Object();

    public static void pollTickets(Context context) throws IOException, JSONException {
        synchronized (LOCK) {
            SharedPreferences prefs = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
            String token = prefs.getString("flutter.token", null);
            // Without a token or a server nothing is fetched and the seen map is left untouched; a
            // missing name becomes an empty string, which later turns off the own-reply check.
            if (token == null) return;
            String server = prefs.getString("flutter.server", null);
            if (server == null) return;
            String selfName = prefs.getString("flutter.name", "");
            if (selfName == null) selfName = "";

            // A reply other than 200 yields null and ends the poll with the seen map unchanged. A
            // network failure throws IOException, and a body without an items array throws
            // JSONException; both happen before anything is saved.
            JSONObject body = fetchJson(server + "/api/tickets", token);
            if (body == null) return;
            JSONArray items = body.getJSONArray("items");

            String seenRaw = prefs.getString("flutter.seen", null);
            // The stored map goes from ticket id string to the updatedAt last seen. When nothing
            // is stored yet, seen stays null, so the first poll raises no notification and only
            // records the current list.
            JSONObject seen = seenRaw != null ? new JSONObject(seenRaw) : null;
            Iterator<String> keys = seen != null ? seen.keys() : null;
            int maxSeen = 0;
            if (keys != null) {
                // highest numeric ticket id among the seen keys
                Comparable max = null;
                // The keys pass through two DerivedSequence stages, and the largest remaining
                // element, found with compareTo and cast to Integer, becomes maxSeen; an empty map
                // leaves max null, so maxSeen is 0.
                IteratorSequence keySequence = SequencesKt.asSequence(keys);
                DerivedSequence parsed = new DerivedSequence(keySequence, new SequenceFunction(1), 1);
                DerivedSequence ids = new DerivedSequence(parsed, new SequenceFunction(0), 0);
                SequenceIterator it = new SequenceIterator(ids);
                if (it.hasNext()) {
                    max = (Comparable) it.next();
                    while (it.hasNext()) {
                        Comparable next = (Comparable) it.next();
                        if (max.compareTo(next) < 0) max = next;
                    }
                }
                Integer maxId = (Integer) max;
                maxSeen = maxId != null ? maxId : 0;
            }

            createChannels(context);

            JSONObject newSeen = new JSONObject();
            int len = items.length();
            for (int i = 0; i < len; i++) {
                JSONObject item = items.getJSONObject(i);
                int id = item.getInt("id");
                String idKey = String.valueOf(id);
                String updatedAt = item.getString("updatedAt");
                // Example: seen is {"5":"a","7":"b"}, so maxSeen is 7. Ticket 8 is absent and
                // above 7, so it counts as new. Ticket 6 is absent but not above 7, so it raises
                // nothing. Ticket 5 now at "c" differs from "a" and counts as updated. Ticket 7
                // still at "b" stays silent.
                if (seen != null) {
                    CharSequence previous = seen.optString(idKey, "");
                    if (previous.length() == 0) {
                        if (id > maxSeen) {
                            // تیکت جدید
                            notifyNewTicket(context, item);
                        }
                    } else if (!previous.equals(updatedAt)) {
                        // تیکت موجودِ به‌روز شده
                        notifyTicketUpdate(context, server, token, selfName, item);
                    }
                }
                // newSeen holds only the tickets in this reply, so a ticket that drops out of the
                // list is forgotten; if one id appears twice, the later updatedAt wins.
                newSeen.put(idKey, updatedAt);
            }
            // The old map is replaced only after every item was processed, so a JSONException
            // midway keeps the previous map, and the next poll repeats notifications already shown
            // for the earlier items.
            prefs.edit().putString("flutter.seen", newSeen.toString()).apply();
        }
    }

    /**
     * Channels exist only from Android O, so older versions return at once and showNotification
     * sets sound and priority on each notification instead. The "tickets" channel is deleted, then
     * three channels are created: an alarm channel for new tickets, a channel for updates, and a
     * minimal-importance channel without a badge. Android fixes a channel's sound and vibration
     * once it exists, so changing them here does not affect devices that already have the channel.
     */
    public static void createChannels(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager nm =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.deleteNotificationChannel("tickets");

        NotificationChannels.ensureInitialized();
        NotificationChannel alarm = new NotificationChannel(
            "ticket_new_alarm", "تیکت جدید", NotificationManager.IMPORTANCE_HIGH);
        alarm.setDescription("زنگ هشدار هنگام ثبت تیکت جدید");
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        // Devices with no default alarm sound fall back to the default notification sound.
        if (alarmSound == null) alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The alarm usage plays the sound on the alarm stream, so it follows the alarm volume
        // rather than the notification volume.
        alarm.setSound(alarmSound, new AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_ALARM)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build());
        alarm.enableVibration(true);
        // The pattern is a start delay followed by alternating on and off times in milliseconds:
        // no delay, then three 800 ms pulses separated by 400 ms pauses.
        alarm.setVibrationPattern(new long[]{0, 800, 400, 800, 400, 800});
        alarm.enableLights(true);
        alarm.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        nm.createNotificationChannel(alarm);

        NotificationChannels.ensureInitialized();
        NotificationChannel update = new NotificationChannel(
            "ticket_update", "پاسخ و تغییر تیکت", NotificationManager.IMPORTANCE_HIGH);
        update.setDescription("پیام هنگام پاسخ یا تغییر وضعیت تیکت");
        update.enableVibration(true);
        update.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        nm.createNotificationChannel(update);

        NotificationChannels.ensureInitialized();
        NotificationChannel service = new NotificationChannel(
            "ticket_service", "بررسی تیکت‌ها", NotificationManager.IMPORTANCE_MIN);
        service.setDescription("اعلان ثابتی که بررسی خودکار تیکت‌ها را فعال نگه می‌دارد");
        service.setShowBadge(false);
        nm.createNotificationChannel(service);
    }

    /**
     * Sends a GET with a bearer token and returns the parsed body, or null for any status other
     * than 200. Connecting may wait up to 15 s and each read up to 30 s before an IOException is
     * thrown. A body that is not a JSON object throws JSONException, and the connection is
     * disconnected in every case, whether the method returns or throws.
     */
    public static JSONObject fetchJson(String url, String token) throws IOException, JSONException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        conn.setRequestProperty("Authorization", "Bearer " + token);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            InputStream stream = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream,
                StandardCharsets.UTF_8), 8192);
            String text;
            try {
                StringWriter writer = new StringWriter();
                char[] buffer = new char[8192];
                // Reads up to 8192 chars at a time until read returns -1, so the whole body is
                // gathered in memory; an empty body then fails to parse with JSONException.
                for (int read = reader.read(buffer); read >= 0; read = reader.read(buffer)) {
                    writer.write(buffer, 0, read);
                }
                text = writer.toString();
            } catch (Throwable e) {
                CloseableKt.closeFinally(reader, e);
                throw e;
            }
            reader.close();
            return new JSONObject(text);
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Replaces any existing target and reports an IOException as false instead of throwing; other
     * exceptions still propagate.
     */
    public static boolean moveFile(File source, File target) {
        try {
            Files.move(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * id and subject are required and throw JSONException when missing. Department, priority label
     * and customer use optString and come out empty when absent. The collapsed text is the subject
     * alone, and the expanded text adds the other fields on separate lines.
     */
    public static void notifyNewTicket(Context context, JSONObject item) throws JSONException {
        int id = item.getInt("id");
        String subject = item.getString("subject");
        String detail = subject + "\nواحد: " + item.optString("department")
            + " · اولویت: " + item.optString("priorityLabel")
            + "\nثبت‌کننده: " + item.optString("customer");
        showNotification(context, "ticket_new_alarm", id, "تیکت جدید #" + id, subject, detail, true);
    }

    /**
     * The text defaults to the status label. It becomes "author: last message" when the ticket's
     * detail can be fetched and has messages. Any failure while fetching or reading the detail is
     * swallowed, so a network error still yields a notification with the status text. If the last
     * message's author matches the user's own name, no notification is shown.
     */
    public static void notifyTicketUpdate(Context context, String server, String token,
                                          String selfName, JSONObject item) throws JSONException {
        int id = item.getInt("id");
        String subject = item.getString("subject");
        String text = "وضعیت: " + item.optString("statusLabel");

        try {
            JSONObject detail = fetchJson(server + "/api/tickets/" + id, token);
            JSONArray messages = detail != null ? detail.optJSONArray("messages") : null;
            if (messages != null && messages.length() > 0) {
                JSONObject last = messages.getJSONObject(messages.length() - 1);
                String author = last.optString("author");
                if (selfName.length() > 0 && Strings.isSameAuthor(author, selfName)) {
                    return; // جواب خودش بوده
                }
                String message = last.optString("body");
                // trim whitespace and space characters from both ends
                int end = message.length() - 1;
                int start = 0;
                boolean startFound = false;
                while (start <= end) {
                    char c = message.charAt(!startFound ? start : end);
                    boolean isSpace = Character.isWhitespace(c) || Character.isSpaceChar(c);
                    if (!startFound) {
                        if (!isSpace) {
                            startFound = true;
                        } else {
                            start++;
                        }
                    } else {
                        if (!isSpace) {
                            break;
                        }
                        end--;
                    }
                }
                text = author + ": " + message.subSequence(start, end + 1).toString();
            }
        } catch (Exception ignored) {
        }
        showNotification(context, "ticket_update", id, "تیکت #" + id + " - " + subject,
            text, text, false);
    }

    /**
     * Posts one notification keyed by id, so a later notification for the same ticket replaces the
     * earlier one. Tapping opens MainActivity. NEW_TASK is needed because the context need not be
     * an activity, and SINGLE_TOP reuses an instance already on top. The id is also the
     * PendingIntent request code, so each ticket keeps its own pending intent, which
     * FLAG_UPDATE_CURRENT refreshes.
     */
    public static void showNotification(Context context, String channel, int id, String title,
                                        String summary, String big, boolean alarm) {
        NotificationManager nm =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent open = new Intent(context, MainActivity.class);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pending = PendingIntent.getActivity(context, id, open,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder;
        // On O and later the channel decides sound, vibration and importance. Older versions get
        // high priority plus either the alarm sound and vibration or the system defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = NotificationChannels.createBuilder(context, channel);
        } else {
            builder = new Notification.Builder(context).setPriority(Notification.PRIORITY_HIGH);
            if (alarm) {
                Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                if (sound == null) sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                builder.setSound(sound, AudioManager.STREAM_ALARM);
                // This is the alarm channel's vibration pattern again, set on each notification
                // because older versions have no channels.
                builder.setVibrate(new long[]{0, 800, 400, 800, 400, 800});
            } else {
                builder.setDefaults(Notification.DEFAULT_ALL);
            }
        }
        // summary shows while the notification is collapsed and big when it is expanded;
        // auto-cancel removes the notification once tapped.
        builder.setSmallIcon(R.drawable.ic_ticket)
            .setContentTitle(title)
            .setContentText(summary)
            .setStyle(new Notification.BigTextStyle().bigText(big))
            .setCategory(alarm ? Notification.CATEGORY_ALARM : Notification.CATEGORY_MESSAGE)
            .setVisibility(Notification.VISIBILITY_PUBLIC)
            .setContentIntent(pending)
            .setAutoCancel(true);
        nm.notify(id, builder.build());
    }
}
