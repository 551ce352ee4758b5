/*
 * Foreground start for API 34 and later, which must name the service's foreground type; it is the
 * dataSync type that the manifest declares for NotifyService.
 */
package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

public final class ServiceCompat {
    /** The same non-zero id as NotifyService uses before API 34. */
    public static final int FOREGROUND_ID = Integer.MAX_VALUE;

    public static void startForeground(Service service, Notification notification) {
        service.startForeground(FOREGROUND_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }
}
