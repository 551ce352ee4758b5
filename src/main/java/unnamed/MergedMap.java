/*
 * A map that keeps its first LIST_LIMIT entries in a list, in put order, and the rest in an
 * overflow map. Once made immutable, every change throws UnsupportedOperationException.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Keys stay in exactly one of the two stores, because put checks the list before overflow and only
 * adds a key to the list when overflow lacks it.
 */
public final class MergedMap extends AbstractMap {
    public static final int LIST_LIMIT = 8;

    public final List<Map.Entry> list = new ArrayList<>();
    public final Map overflow = new LinkedHashMap();
    private boolean immutable;

    public final void makeImmutable() {
        immutable = true;
    }

    public final void ensureMutable() {
        if (immutable) throw new UnsupportedOperationException();
    }

    @Override
    public final Object put(Object key, Object value) {
        ensureMutable();
        for (Map.Entry entry : list) {
            if (Objects.equals(entry.getKey(), key)) return entry.setValue(value);
        }
        // A new key enters the list only while it holds fewer than 8 entries; with 8 already
        // there, the ninth distinct key goes to overflow.
        if (list.size() < LIST_LIMIT && !overflow.containsKey(key)) {
            list.add(new AbstractMap.SimpleEntry(key, value));
            return null;
        }
        return overflow.put(key, value);
    }

    /**
     * Removing from the list moves nothing back from overflow, so the freed slot goes to the next
     * new key that put sees.
     */
    public final Object removeAt(int index) {
        ensureMutable();
        return list.remove(index).getValue();
    }

    @Override
    public final Set entrySet() {
        return new AbstractSet() {
            @Override
            public Iterator iterator() {
                return new MergedEntryIterator(MergedMap.this);
            }

            @Override
            public int size() {
                // The size is the sum of both stores, which is correct because a key is never held
                // twice.
                return list.size() + overflow.size();
            }
        };
    }
}
