/*
 * Drives MainActivity directly through its callbacks and package-visible fields instead of through
 * real user flows. One test checks that request code 43 opens the battery-optimization exemption
 * screen only when the app is not already exempt, and only once. Another plants a RecordingResult
 * as pendingCallback, feeds picker results through onActivityResult and checks the answer for each
 * request code. The last runs a TaskRunnable of kind 3 and checks that the typeface reaches the
 * loader.
 */
package com.caldevel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.RecordingResult;
import unnamed.TaskRunnable;
import unnamed.TypefaceLoader;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();

    @Test
    public void batteryExemptionIsAskedOnceAndOnlyWhenNotExempt() {
        PowerManager power = activity.getSystemService(PowerManager.class);
        shadowOf(power).setIgnoringBatteryOptimizations(activity.getPackageName(), true);
        // The app is already exempt, so this result must start nothing, and it must not use up the
        // single request either, as the next call shows.
        activity.onRequestPermissionsResult(43, new String[0], new int[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(power).setIgnoringBatteryOptimizations(activity.getPackageName(), false);
        activity.onRequestPermissionsResult(43, new String[0], new int[0]);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, settings.getAction());
        // The data is the package: scheme followed by the app's package name, which tells the
        // settings screen which app to exempt.
        assertEquals("package:com.caldevel.app", settings.getDataString());

        // A second non-exempt result starts nothing, so one activity instance asks at most once.
        activity.onRequestPermissionsResult(43, new String[0], new int[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Plants a fresh result and delivers the activity result. It then polls up to 500 times at 10
     * ms each (about 5 s), idling the main looper each time so that a posted answer can run. It
     * waits only while the activity has taken the callback (pendingCallback is null) and has not
     * yet answered. If the activity leaves the callback in place, as for code 40, it returns at
     * once.
     */
    private RecordingResult pick(int requestCode, int resultCode, Uri uri) throws Exception {
        RecordingResult result = new RecordingResult();
        activity.pendingCallback = result;
        activity.onActivityResult(requestCode, resultCode, uri == null ? null : new Intent().setData(uri));
        for (int i = 0; i < 500 && !result.answered && activity.pendingCallback == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    @Test
    public void pickedContentIsCopiedAndAnsweredOnTheMainThread() throws Exception {
        File dest = new File(activity.getCacheDir(), "picked.txt");
        activity.pendingDest = dest;
        Uri uri = Uri.parse("content://picker/1");
        shadowOf(activity.getContentResolver()).registerInputStream(uri,
                new ByteArrayInputStream("hello".getBytes(StandardCharsets.UTF_8)));

        // Code 41 with RESULT_OK copies the registered stream into pendingDest and answers with
        // that file's absolute path.
        RecordingResult copied = pick(41, Activity.RESULT_OK, uri);
        assertEquals(dest.getAbsolutePath(), copied.value);
        assertEquals("hello", Files.readString(dest.toPath()));
        // The answer must be delivered on the main looper's thread, whichever thread did the copy.
        assertSame(Looper.getMainLooper().getThread(), copied.thread);

        // Code 42 with a file URI that does not exist must answer with the error code native.
        assertEquals("native", pick(42, Activity.RESULT_OK, Uri.fromFile(new File("/missing/file"))).errorCode);
        // A cancelled pick still answers, with a null value, so whoever is waiting on the callback
        // is released.
        RecordingResult cancelled = pick(42, Activity.RESULT_CANCELED, uri);
        assertTrue(cancelled.answered);
        assertNull(cancelled.value);
        // Code 40 is not handled as a pick: the callback stays unanswered and remains in
        // pendingCallback.
        assertTrue(!pick(40, Activity.RESULT_OK, uri).answered && activity.pendingCallback != null);
    }

    @Test
    public void lastTaskKindAppliesTheTypeface() {
        Typeface[] applied = new Typeface[1];
        TypefaceLoader loader = typeface -> applied[0] = typeface;
        // The lambda stores whatever typeface the runnable hands over, so the assertion shows that
        // kind 3 passes it to the loader.
        new TaskRunnable(3, loader, Typeface.DEFAULT_BOLD).run();
        assertSame(Typeface.DEFAULT_BOLD, applied[0]);
    }
}
