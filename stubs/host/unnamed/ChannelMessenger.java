/*
 * Stand-in for Flutter's embedding: the messenger that the host implements; it delivers the calls
 * on a channel name to the handler registered for it.
 */
package unnamed;

public interface ChannelMessenger {
    void setMethodCallHandler(String channel, ResultDispatcher handler);
}
