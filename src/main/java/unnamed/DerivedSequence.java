/*
 * A sequence made from another by a function: kind 1 maps each element through it, kind 0 drops
 * the elements it answers true for.
 */
package unnamed;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public final class DerivedSequence implements Sequence {
    public final Sequence source;
    public final Function1 function;
    public final int kind;

    public DerivedSequence(Sequence source, Function1 function, int kind) {
        this.source = source;
        this.function = function;
        this.kind = kind;
    }

    @Override
    public final Iterator iterator() {
        return new SequenceIterator(this);
    }
}
