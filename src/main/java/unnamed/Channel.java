/*
 * A channel that elements are sent into.
 */
package unnamed;

public interface Channel {
    void send(Object element);
}
