/*
 * A handle that passes a parent's cancellation on to the job it belongs to.
 */
package unnamed;

public interface CancelHandler {
    boolean handleCause(Throwable cause);
}
