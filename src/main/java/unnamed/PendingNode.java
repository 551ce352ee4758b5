/*
 * A node waiting to be linked in; remove takes the node after it out of the list.
 */
package unnamed;

public class PendingNode extends SelectInstance {
    /** This node's next becomes old's next. */
    public final void remove(SelectInstance old) {
        UPDATER.set(this, old.next);
    }
}
