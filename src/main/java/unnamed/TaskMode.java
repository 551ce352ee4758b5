/*
 * The kind of work a scheduler task is; each mode has its own pool of worker threads.
 */
package unnamed;

public enum TaskMode {
    BACKGROUND
}
