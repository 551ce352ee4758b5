/*
 * Stand-in for Flutter's embedding: the answer to one method call from the Flutter side.
 */
package unnamed;

public interface ChannelResult {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
