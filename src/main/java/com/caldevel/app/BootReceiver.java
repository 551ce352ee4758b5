/*
 * Reacts to boot-completed and package-replaced broadcasts by scheduling the notification job and
 * then starting the notification service. Both steps happen only when a login token is stored in
 * the Flutter shared preferences.
 */
package com.caldevel.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

import unnamed.ServiceLauncher;
import unnamed.Strings;

/**
 * Reschedules the notification job and restarts the notification service after the
 * device reboots or the app is updated, provided the user is logged in.
 */
public final class BootReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only these two actions get through; any other broadcast returns before preferences are
        // read.
        if (!Intrinsics.areEqual(action, Intent.ACTION_BOOT_COMPLETED)
                && !Intrinsics.areEqual(action, Intent.ACTION_MY_PACKAGE_REPLACED)) return;

        SharedPreferences prefs = context
                .getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        String token = prefs.getString("flutter.token", null);
        if (token == null) return; // not logged in

        // The job is scheduled before the service start is attempted, so it stays scheduled even
        // when the start below throws.
        Strings.scheduleNotifyJob(context);
        try {
            // A failure to start the service is swallowed so the receiver still returns normally.
            ServiceLauncher.start(context);
        } catch (Exception ignore) { }
    }
}
