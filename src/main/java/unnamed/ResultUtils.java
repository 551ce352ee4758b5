/*
 * Reads a kotlin Result passed around as a plain object.
 */
package unnamed;

import kotlin.Result;

public final class ResultUtils {
    /** The exception of a failed Result, or null for a value. */
    public static Throwable exceptionOrNull(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }
}
