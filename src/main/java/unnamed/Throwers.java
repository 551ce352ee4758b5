/*
 * Static helpers that each build a message, usually a prefix followed by one or more values, and
 * throw one exception type; none of them returns normally.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;

public final class Throwers {

    public static void throwClassCast() {
        throw new ClassCastException();
    }

    /**
     * obj must not be null, since its toString supplies the message.
     */
    public static void throwIllegalArgument(Object obj) {
        throw new IllegalArgumentException(obj.toString());
    }

    public static void throwIo(Object value, String prefix) throws IOException {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new IOException(message);
    }

    public static void throwIllegalState(String str) {
        throw new IllegalStateException(str);
    }

    /**
     * The message is prefix, index, then suffix: prefix "bad index ", index 3 and suffix "!" give
     * "bad index 3!".
     */
    public static void throwIllegalArgumentAt(String prefix, int index, Object suffix) {
        String message = new StringBuilder(prefix).append(index).append(suffix).toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwIndexOutOfBounds(String prefix, int first, Object middle, int second, Object suffix) {
        throw new IndexOutOfBoundsException(new StringBuilder(prefix).append(first).append(middle).append(second).append(suffix).toString());
    }

    public static void throwIllegalStateWith(Object obj, String str) {
        throw new IllegalStateException(new StringBuilder(str).append(obj).toString());
    }

    public static void throwRuntime(String str) {
        throw new RuntimeException(str);
    }

    public static void throwNoSuchField(Object value, String prefix) {
        // This throws a checked NoSuchFieldException although the method declares no throws
        // clause, so a caller cannot catch it by that type without a compiler error.
        Throwers.<RuntimeException>sneakyThrow(new NoSuchFieldException(new StringBuilder(prefix).append(value).toString()));

    }

    public static void throwIllegalArgumentMessage(String str) {
        throw new IllegalArgumentException(str);
    }

    public static void throwFileNotFound(Object value, String prefix) throws FileNotFoundException {
        throw new FileNotFoundException(new StringBuilder(prefix).append(value).toString());
    }

    // lets a checked exception escape without a throws clause
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
