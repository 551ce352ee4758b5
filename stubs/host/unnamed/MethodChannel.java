/*
 * Stand-in for Flutter's embedding: a named method channel; its handler is registered with the
 * messenger under the channel's name.
 */
package unnamed;

public final class MethodChannel {
    public final ChannelMessenger messenger;
    public final String name;

    public MethodChannel(ChannelMessenger messenger, String name, StandardMethodCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
    }

    public final void setMethodCallHandler(ResultDispatcher handler) {
        messenger.setMethodCallHandler(name, handler);
    }
}
