/*
 * Finds, once at class load, the public addSuppressed method of Throwable that takes one Throwable
 * parameter. It stores that method in ADD_SUPPRESSED_METHOD, or null when no such method exists.
 */
package unnamed;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

public abstract class SuppressedMethodHolder {
    public static final Method ADD_SUPPRESSED_METHOD;

    static {
        Object obj;
        Method method;
        Method[] methods = Throwable.class.getMethods();
        int length = methods.length;
        int i = 0;
        while (true) {
            // Public methods are scanned in getMethods order; the first name match whose single
            // parameter type is Throwable ends the search.
            if (i < length) {
                method = methods[i];
                if (Intrinsics.areEqual(method.getName(), "addSuppressed")) {
                    Class<?>[] parameterTypes = method.getParameterTypes();
                    if (parameterTypes.length == 1) {
                        obj = parameterTypes[0];
                    } else {
                        // A method with any other parameter count gives null here, which fails the
                        // Throwable comparison, and the scan goes on.
                        obj = null;
                    }
                    if (Intrinsics.areEqual(obj, Throwable.class)) {
                        break;
                    }
                }
                i++;
            } else {
                // If the scan ends without a match the field is left null, so users of it must
                // check before invoking it.
                method = null;
                break;
            }
        }
        ADD_SUPPRESSED_METHOD = method;
        // Looks up getSuppressed; the result is not kept.
        int count = methods.length;
        for (int j = 0; j < count; j++) {
            if (Intrinsics.areEqual(methods[j].getName(), "getSuppressed")) {
                break;
            }
        }
    }
}
