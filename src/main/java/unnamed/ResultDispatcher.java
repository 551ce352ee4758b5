/*
 * Handler that answers a method call through a channel result and may throw
 * PackageManager.NameNotFoundException from package lookups.
 */
package unnamed;

import android.content.pm.PackageManager;

public interface ResultDispatcher {
    void dispatch(MethodCall call, ChannelResult result) throws PackageManager.NameNotFoundException;
}
