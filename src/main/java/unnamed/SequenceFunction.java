/*
 * Function used by DerivedSequence. Kind 1 parses a String to an Integer, null when it is not a
 * number; kind 0 answers whether its argument is null.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class SequenceFunction implements Function1 {
    public final int kind;

    public SequenceFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 1:
                try {
                    return Integer.valueOf((String) value);
                } catch (NumberFormatException e) {
                    return null;
                }
            default:
                return value == null;
        }
    }
}
