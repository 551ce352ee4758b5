/*
 * A list node whose next link is changed atomically through UPDATER.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class SelectInstance {
    public static final AtomicReferenceFieldUpdater<SelectInstance, Object> UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(SelectInstance.class, Object.class, "next");

    public volatile Object next;
}
