/*
 * Holds the API 26 call that starts a service in the foreground, so callers that also run on older
 * releases reach it only behind their version check.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public final class NotificationHelper {
    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
