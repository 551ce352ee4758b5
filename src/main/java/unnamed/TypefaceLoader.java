/*
 * Receives a loaded Typeface; its caller hands one in to TaskRunnable's last kind.
 */
package unnamed;

import android.graphics.Typeface;

public interface TypefaceLoader {
    void apply(Typeface typeface);
}
