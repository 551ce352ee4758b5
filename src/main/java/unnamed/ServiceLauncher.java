/*
 * Starts NotifyService: as a foreground service from Android O, where a background app may not
 * start a plain service, and with startService before.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.caldevel.app.NotifyService;

public final class ServiceLauncher {
    public static void start(Context context) {
        Intent service = new Intent(context, NotifyService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper.startForegroundService(context, service);
        } else {
            context.startService(service);
        }
    }
}
