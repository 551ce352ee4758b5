/*
 * An operation on an affected object in two steps: tryLink decides (null means success, anything
 * else is the failure), then link applies that decision.
 */
package unnamed;

public abstract class AtomicOp {
    public abstract Object tryLink(Object affected);

    public abstract void link(Object affected, Object failure);

    /** Runs tryLink, hands its answer to link, and returns it. */
    public final Object perform(Object affected) {
        Object failure = tryLink(affected);
        link(affected, failure);
        return failure;
    }
}
