/*
 * Flutter host activity that handles the results of native requests. After the permission prompt
 * with request code 43, it asks once for exemption from battery optimization. For file and image
 * picks, a caller stores a ChannelResult in pendingCallback and starts the pick with code 41 or
 * 42. onActivityResult takes that callback, clears it, and either copies the picked content on a
 * background thread or answers null.
 */
package com.caldevel.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;

import java.io.File;

import unnamed.ChannelResult;
import unnamed.CopyResultRunnable;
import unnamed.FlutterActivity;
import unnamed.UriCopier;

public final class MainActivity extends FlutterActivity {

    public static final int NO_ARG = 0;
    private static final int REQ_FILE = 41;
    private static final int REQ_IMAGE = 42;

    /**
     * Channel result waiting for a pick; it is cleared before any answer is sent, so each pick is
     * answered at most once.
     */
    public ChannelResult pendingCallback;
    public File pendingDest;

    /**
     * Asks for exemption from battery optimization, only once.
     */
    public final void requestBatteryExemption() {
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // If the app is already exempt there is nothing to ask, and the flag is not written.
        if (pm.isIgnoringBatteryOptimizations(getPackageName())) return;
        SharedPreferences prefs = getSharedPreferences("native", MODE_PRIVATE);
        if (prefs.getBoolean("askedBattery", false)) return;
        // The flag is saved before the settings screen is launched, so even if the launch fails
        // the request is never shown again.
        prefs.edit().putBoolean("askedBattery", true).apply();
        try {
            Intent i = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                    Uri.parse("package:" + getPackageName()));
            startActivity(i);
        } catch (Exception ignore) { /* unsupported — skip */ }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 43) {
            // After the permission prompts, ask to be exempt from battery optimization.
            requestBatteryExemption();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, or with no waiting callback, are ignored; a second
        // result for the same pick finds pendingCallback null and does nothing.
        if ((requestCode != REQ_FILE && requestCode != REQ_IMAGE) || pendingCallback == null) return;
        ChannelResult result = pendingCallback;
        pendingCallback = null;

        Uri uri = null;
        if (data != null) uri = data.getData();

        if (resultCode == Activity.RESULT_OK && uri != null) {
            UriCopier copier = new UriCopier(requestCode, this, uri);
            // Copying runs on a new thread so the main thread is not blocked; the runnable is
            // handed the channel result to complete.
            new Thread(new CopyResultRunnable(copier, this, result)).start();
        } else {
            // A cancelled pick, or one that returned no URI, answers the channel with null rather
            // than an error.
            result.success(null);
        }
    }
}
