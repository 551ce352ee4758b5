/*
 * Sequence helpers: an iterator as a sequence, and a sequence gathered into a list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.sequences.Sequence;

public final class SequencesKt {
    public static IteratorSequence asSequence(Iterator iterator) {
        return new IteratorSequence(iterator);
    }

    public static List toList(Sequence sequence) {
        List list = new ArrayList();
        for (Iterator it = sequence.iterator(); it.hasNext(); ) list.add(it.next());
        return list;
    }
}
