/*
 * Job state with no handler list that records only whether the job is active.
 */
package unnamed;

public final class EmptyState implements JobState {
    public final boolean active;

    public EmptyState(boolean active) {
        this.active = active;
    }

    @Override
    public final boolean isActive() {
        return this.active;
    }

    @Override
    public final NodeList getList() {
        // Always null: this state carries no node list.
        return null;
    }

    @Override
    public final String toString() {
        // Prints Empty{Active} or Empty{New}, depending on the flag.
        StringBuilder sb = new StringBuilder("Empty{");
        sb.append(this.active ? "Active" : "New");
        sb.append('}');
        return sb.toString();
    }
}
