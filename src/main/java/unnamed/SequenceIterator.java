/*
 * Iterates a DerivedSequence, looking one element ahead so that dropped elements are skipped.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SequenceIterator implements Iterator {
    public final DerivedSequence sequence;
    public final Iterator source;
    /**
     * True while nextItem holds a fetched item that next has not returned, so repeated hasNext
     * calls consume nothing.
     */
    private boolean ready;
    private Object nextItem;

    public SequenceIterator(DerivedSequence sequence) {
        this.sequence = sequence;
        this.source = sequence.source.iterator();
    }

    @Override
    public final boolean hasNext() {
        // For kind 1, every source item is kept in mapped form. For other kinds, items the
        // function answers TRUE for are skipped; with SequenceFunction kind 0 over [a, null, b],
        // only a and b come out.
        while (!ready && source.hasNext()) {
            Object item = source.next();
            if (sequence.kind == 1) {
                nextItem = sequence.function.invoke(item);
                ready = true;
            } else if (!Boolean.TRUE.equals(sequence.function.invoke(item))) {
                nextItem = item;
                ready = true;
            }
        }
        return ready;
    }

    @Override
    public final Object next() {
        if (!hasNext()) throw new NoSuchElementException();
        // Clearing ready makes the next hasNext fetch again, and dropping nextItem releases the
        // returned item.
        ready = false;
        Object item = nextItem;
        nextItem = null;
        return item;
    }
}
