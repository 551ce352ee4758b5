/*
 * A sequence over one iterator, so it can be iterated only once.
 */
package unnamed;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class IteratorSequence implements Sequence {
    private Iterator iterator;

    public IteratorSequence(Iterator iterator) {
        this.iterator = iterator;
    }

    @Override
    public final synchronized Iterator iterator() {
        Iterator it = iterator;
        if (it == null) throw new IllegalStateException("This sequence can be consumed only once.");
        iterator = null;
        return it;
    }
}
