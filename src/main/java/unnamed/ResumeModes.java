/*
 * Maps a start option to its resume mode: 0 default, 1 lazy, 2 atomic and 3 undispatched are
 * themselves, anything else is -1.
 */
package unnamed;

public final class ResumeModes {
    public static int resumeMode(int start) {
        return start >= 0 && start <= 3 ? start : -1;
    }
}
