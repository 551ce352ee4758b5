/*
 * Holds the Flutter restoration method channel, named flutter/restoration and using the standard
 * codec. It also keeps the flags and the pending state buffer for restoration data. encodeState
 * wraps bytes in the map shape sent over the channel, always marked enabled.
 */
package unnamed;

import java.util.HashMap;

public final class RestorationChannel {
    public boolean restored;
    public boolean sent;
    public final MethodChannel channel;
    public final boolean enabled;
    public byte[] pendingState;
    public ChannelResult handler;

    public RestorationChannel(ChannelMessenger messenger, boolean enabled) {
        MethodChannel methodChannel = new MethodChannel(messenger, "flutter/restoration", StandardMethodCodec.INSTANCE, null);
        this.restored = false;
        this.sent = false;
        // The handler receives this before the final fields are assigned, but it is registered on
        // the channel only after they are set.
        RestorationHandler restorationHandler = new RestorationHandler(0, this);
        this.channel = methodChannel;
        this.enabled = enabled;
        this.channel.setMethodCallHandler(restorationHandler);
    }

    public static HashMap encodeState(byte[] data) {
        HashMap state = new HashMap();
        state.put("enabled", Boolean.TRUE);
        // The byte array is stored as given under data, with no length check, so null or empty
        // arrays pass through unchanged.
        state.put("data", data);
        return state;
    }
}
