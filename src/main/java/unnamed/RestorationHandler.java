/*
 * Method-call handler of the flutter/restoration channel. put stores the framework's state bytes
 * and answers null. get answers the encoded pending state at once when the data was restored or
 * restoration is off; otherwise the result is kept in the channel's handler for the host to
 * answer once it has data. Other methods are not implemented.
 */
package unnamed;

public final class RestorationHandler implements ResultDispatcher {
    public final int kind;
    public final RestorationChannel channel;

    public RestorationHandler(int kind, RestorationChannel channel) {
        this.kind = kind;
        this.channel = channel;
    }

    @Override
    public final void dispatch(MethodCall call, ChannelResult result) {
        switch (call.method) {
            case "put":
                channel.pendingState = (byte[]) call.arguments;
                result.success(null);
                break;
            case "get":
                channel.sent = true;
                if (channel.restored || !channel.enabled) {
                    result.success(RestorationChannel.encodeState(channel.pendingState));
                } else {
                    channel.handler = result;
                }
                break;
            default:
                result.notImplemented();
                break;
        }
    }
}
