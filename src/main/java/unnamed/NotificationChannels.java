/*
 * Notification builders on a named channel (API 26 and later). ensureInitialized is called before
 * each channel is created; the class needs no setup beyond being loaded.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;

public final class NotificationChannels {
    public static void ensureInitialized() {
    }

    public static Notification.Builder createBuilder(Context context, String channel) {
        return new Notification.Builder(context, channel);
    }
}
