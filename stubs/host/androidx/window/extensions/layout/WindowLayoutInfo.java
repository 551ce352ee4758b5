/*
 * Stand-in for the device's window extensions: the layout info type that a device hands to
 * WindowLayoutListener; none of its members is called.
 */
package androidx.window.extensions.layout;

public class WindowLayoutInfo {
}
