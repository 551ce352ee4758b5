/*
 * Receives the device's window layout info; its caller hands it in as WindowLayoutListener's
 * receiver.
 */
package unnamed;

import androidx.window.extensions.layout.WindowLayoutInfo;

public interface WindowLayoutConsumer {
    void accept(WindowLayoutInfo info);
}
