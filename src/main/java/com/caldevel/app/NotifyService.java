/*
 * Foreground service that shows a persistent notification and, while a login token exists, runs
 * ticket checks through checkRunnable posted on a main-thread handler. Every start command
 * rebuilds the notification and enters the foreground before it checks the token, and the service
 * stops itself when logged out. The running flag keeps repeated start commands from posting the
 * check a second time. onDestroy removes pending posts and shuts down the single-thread executor.
 */
package com.caldevel.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.NotificationChannels;
import unnamed.PollRunnable;
import unnamed.ServiceCompat;
import unnamed.TicketNotifier;

/**
 * Foreground service that keeps checking for new tickets while the user is logged in.
 */
public final class NotifyService extends Service {

    public static final int NO_EXTRA = 0;
    /**
     * Fixed notification id for the pre-34 startForeground call; it must be non-zero because
     * startForeground rejects zero.
     */
    private static final int FOREGROUND_ID = Integer.MAX_VALUE;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final AtomicBoolean stopped = new AtomicBoolean(false);

    public final PollRunnable checkRunnable = new PollRunnable(PollRunnable.CHECK, this);

    /**
     * Read and written only from onStartCommand and onDestroy, both main-thread callbacks.
     */
    public boolean running = false;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onDestroy() {
        // Pending posts of the check are removed first so it is not run again, then shutdownNow
        // attempts to interrupt any task on the executor.
        handler.removeCallbacks(checkRunnable);
        executor.shutdownNow();
        running = false;
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        TicketNotifier.createChannels(this);

        // Tapping this persistent notification opens the app.
        final PendingIntent openPi = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // From API 26 the builder comes from NotificationChannels; earlier releases have no
        // channels, so minimum priority is set on the builder directly.
        Notification notification = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? NotificationChannels.createBuilder(this, "ticket_service")
                : new Notification.Builder(this).setPriority(Notification.PRIORITY_MIN))
                .setSmallIcon(R.drawable.ic_ticket)
                .setContentTitle("سامانه تیکت")
                .setContentText("بررسی خودکار تیکت‌های جدید فعال است")
                .setContentIntent(openPi)
                .setOngoing(true)
                .setShowWhen(false)
                .build();

        // API 34 and later enter the foreground through ServiceCompat; older releases call
        // startForeground with FOREGROUND_ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ServiceCompat.startForeground(this, notification);
        } else {
            startForeground(FOREGROUND_ID, notification);
        }

        SharedPreferences prefs = getSharedPreferences("FlutterSharedPreferences", MODE_PRIVATE);
        String token = prefs.getString("flutter.token", null);

        // startForeground has already run at this point, so the service must stop itself;
        // START_NOT_STICKY keeps the system from recreating it.
        if (token == null) {
            // Not logged in — stop everything.
            stopSelf();
            return START_NOT_STICKY;
        }

        if (!running) {
            running = true;
            // Only the first start command after creation, or after onDestroy reset the flag,
            // posts the check; later commands just return START_STICKY.
            handler.post(checkRunnable);
        }
        return START_STICKY;
    }

}
