/*
 * Iterates over a MergedMap's entries, first from its list by index and then through the overflow
 * map's entry iterator. remove is allowed once per next call and deletes from whichever part the
 * last entry came from.
 */
package unnamed;

import java.util.Iterator;

public final class MergedEntryIterator implements Iterator {
    public boolean advanced;
    public Iterator mapIterator;
    public final MergedMap map;
    public int index = -1;

    public MergedEntryIterator(MergedMap map) {
        this.map = map;
    }

    /**
     * Creates the overflow iterator on first use and reuses it afterwards, so its position is kept
     * between calls.
     */
    public final Iterator currentMapIterator() {
        Iterator value = this.mapIterator;
        if (value == null) {
            value = this.map.overflow.entrySet().iterator();
            this.mapIterator = value;
        }
        return value;
    }

    @Override
    public final boolean hasNext() {
        if (this.index + 1 < this.map.list.size()) {
            return true;
        }
        // Once past the list, the overflow is checked for emptiness before an iterator is created.
        return !this.map.overflow.isEmpty() && currentMapIterator().hasNext();
    }

    @Override
    public final Object next() {
        advanced = true;
        index++;
        if (index < this.map.list.size()) {
            return this.map.list.get(index);
        }
        return currentMapIterator().next();
    }

    @Override
    public final void remove() {
        // The flag is cleared after each removal, so a second remove without a next in between
        // fails.
        if (!advanced) {
            Throwers.throwIllegalState("remove() was called before next()");
            return;
        }
        advanced = false;
        this.map.ensureMutable();
        if (index < this.map.list.size()) {
            int current = index;
            // Removing from the list shifts later entries down, so index steps back by one. For
            // example, removing at 2 sets index to 1, and the next call returns the entry that
            // moved into slot 2.
            index = current - 1;
            this.map.removeAt(current);
        } else {
            currentMapIterator().remove();
        }
    }
}
