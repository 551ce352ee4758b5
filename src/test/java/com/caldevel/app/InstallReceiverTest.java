/*
 * Feeds InstallReceiver intents shaped like package-installer status callbacks and checks its
 * reaction through Robolectric shadows. A pending-user-action status must launch the confirmation
 * intent carried in EXTRA_INTENT as a new task. Success and a user abort must stay silent. Other
 * failures must show a toast whose text depends on the status.
 */
package com.caldevel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InstallReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every call carries the same embedded confirmation intent, so the test can tell that only the
     * pending status ever starts it.
     */
    private void receive(int status, String message) {
        Intent intent = new Intent().putExtra(PackageInstaller.EXTRA_STATUS, status)
                .putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, message)
                .putExtra(Intent.EXTRA_INTENT, new Intent("confirm.install"));
        new InstallReceiver().onReceive(app, intent);
    }

    @Test
    public void pendingActionOpensConfirmationAndFailuresToast() {
        receive(PackageInstaller.STATUS_PENDING_USER_ACTION, null);
        Intent confirm = shadowOf(app).getNextStartedActivity();
        assertEquals("confirm.install", confirm.getAction());
        // Starting an activity from a non-activity context needs the new-task flag; the mask keeps
        // other flags out of the comparison.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, confirm.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        receive(PackageInstaller.STATUS_SUCCESS, null);
        receive(PackageInstaller.STATUS_FAILURE_ABORTED, null);
        assertEquals(0, ShadowToast.shownToastCount());
        // Null here also shows that neither the success call nor the abort call started anything
        // after the confirmation was taken off the queue.
        assertNull(shadowOf(app).getNextStartedActivity());

        // A conflict has its own fixed text, and the status message, null here, is not part of it.
        receive(PackageInstaller.STATUS_FAILURE_CONFLICT, null);
        assertEquals("امضای نسخهٔ جدید با برنامهٔ نصب‌شده یکی نیست. برنامه را حذف و نسخهٔ جدید را از سایت نصب کنید.",
                ShadowToast.getTextOfLatestToast());
        // Other failures show the numeric status, 6 for STATUS_FAILURE_STORAGE, followed by the
        // installer's own message.
        receive(PackageInstaller.STATUS_FAILURE_STORAGE, "disk full");
        assertEquals("نصب به‌روزرسانی انجام نشد (6): disk full", ShadowToast.getTextOfLatestToast());
    }
}
