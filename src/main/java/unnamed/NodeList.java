/*
 * Active job state holding the cancel handles of the job's attached children.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NodeList implements JobState {
    public final List<CancelHandlerBase> handles = new CopyOnWriteArrayList<>();

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final NodeList getList() {
        return this;
    }
}
