/*
 * A suspending block with a receiver, called as invoke(receiver, continuation). Raw, because a
 * parameterised Function2 clashes with FunctionReferenceImpl's members.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

@SuppressWarnings("rawtypes")
public interface Block extends Function2 {
}
