/*
 * Function reference that forwards each WindowLayoutInfo it receives to its receiver, cast to
 * WindowLayoutConsumer, and returns Unit.
 */
package unnamed;

import androidx.window.extensions.layout.WindowLayoutInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class WindowLayoutListener extends FunctionReferenceImpl implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        // The cast throws ClassCastException for any non-null argument that is not a
        // WindowLayoutInfo.
        WindowLayoutInfo windowLayoutInfo = (WindowLayoutInfo) obj;
        ((WindowLayoutConsumer) this.receiver).accept(windowLayoutInfo);
        return Unit.INSTANCE;
    }

    public WindowLayoutListener(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
