/*
 * Reads the EXTRA_INTENT parcelable the API 33 way, with its class given.
 */
package unnamed;

import android.content.Intent;

public final class IntentExtras {
    public static Intent getTargetIntent(Intent intent) {
        return intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }
}
