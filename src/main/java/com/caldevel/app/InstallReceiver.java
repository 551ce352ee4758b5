/*
 * Handles the status broadcast from a PackageInstaller self-update session. When the user must
 * approve, it opens the system confirmation screen; on success or cancellation it stays silent;
 * every other outcome shows a long toast. Signature conflicts and incompatibility get a fixed
 * message telling the user to remove the app and reinstall. Any other failure gets a message with
 * the numeric status and the installer's own text.
 */
package com.caldevel.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.widget.Toast;

import unnamed.IntentExtras;

/** Receives the result of a package installer session for a self-update. */
public final class InstallReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing status extra defaults to STATUS_FAILURE, so it falls into the default branch
        // and is reported with its code.
        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
        switch (status) {
            case PackageInstaller.STATUS_PENDING_USER_ACTION: {
                // Launch the system install confirmation dialog.
                Intent confirm;
                // From API 33 the confirmation intent is read through IntentExtras; older releases
                // use the untyped getParcelableExtra.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    confirm = IntentExtras.getTargetIntent(intent);
                } else {
                    confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                }
                if (confirm != null) {
                    // NEW_TASK is required because a receiver context has no activity task to
                    // start the screen in.
                    confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(confirm);
                }
                break;
            }
            case PackageInstaller.STATUS_SUCCESS:
            case PackageInstaller.STATUS_FAILURE_ABORTED:
                // Nothing to show when the install succeeded or was cancelled.
                break;
            case PackageInstaller.STATUS_FAILURE_CONFLICT:
            case PackageInstaller.STATUS_FAILURE_INCOMPATIBLE:
                msg(context, "امضای نسخهٔ جدید با برنامهٔ نصب‌شده یکی نیست. برنامه را حذف و نسخهٔ جدید را از سایت نصب کنید.");
                break;
            default: {
                String m = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE);
                // A null installer message becomes an empty string rather than the text null.
                msg(context, "نصب به‌روزرسانی انجام نشد (" + status + "): " + (m == null ? "" : m));
                break;
            }
        }
    }

    private void msg(Context c, String s) {
        Toast.makeText(c, s, Toast.LENGTH_LONG).show();
    }
}
