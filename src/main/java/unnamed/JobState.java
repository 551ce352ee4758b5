/*
 * State of a job that is not complete yet: whether it is active, and the list of child handles
 * when it has one.
 */
package unnamed;

public interface JobState {
    boolean isActive();

    NodeList getList();
}
