/*
 * Tests small helper classes in this package. It checks the values looked up when classes load and
 * the messages built by Throwers. It checks MergedMap's entry iterator across its list part and
 * its overflow part, and WindowLayoutListener forwarding to a WindowLayoutConsumer. It also checks
 * how RestorationChannel answers put, get and unknown calls on the flutter/restoration channel.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.window.extensions.layout.WindowLayoutInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.junit.Test;

public class HelpersTest {
    @Test
    public void classLoadTimeLookupsAndThrowers() throws Exception {
        // SERVICES must hold exactly one entry, a DefaultServiceProvider, and
        // ADD_SUPPRESSED_METHOD must be Throwable.addSuppressed(Throwable).
        assertEquals(1, ServiceLoaderProvider.SERVICES.size());
        assertTrue(ServiceLoaderProvider.SERVICES.get(0) instanceof DefaultServiceProvider);
        assertEquals(Throwable.class.getMethod("addSuppressed", Throwable.class), SuppressedMethodHolder.ADD_SUPPRESSED_METHOD);

        // Each thrower joins its parts in order to form the message, so bad index , 3 and ! give
        // bad index 3!.
        assertEquals("bad index 3!", assertThrows(IllegalArgumentException.class,
                () -> Throwers.throwIllegalArgumentAt("bad index ", 3, "!")).getMessage());
        // throwNoSuchField takes the name before the prefix, yet the message reads prefix and then
        // name. The checked NoSuchFieldException passes the RuntimeException catch untouched.
        assertEquals("no field x", assertThrows(NoSuchFieldException.class,
                () -> { try { Throwers.throwNoSuchField("x", "no field "); } catch (RuntimeException e) { throw e; } }).getMessage());
        assertEquals("at 1 of 2.", assertThrows(IndexOutOfBoundsException.class,
                () -> Throwers.throwIndexOutOfBounds("at ", 1, " of ", 2, ".")).getMessage());
    }

    @Test
    public void mergedEntryIteratorWalksAndRemovesFromBothParts() {
        MergedMap map = new MergedMap();
        // Ten keys, k0 to k9, are iterated, so LIST_LIMIT is 8 here: eight entries fill the list
        // part and two spill into overflow.
        for (int i = 0; i < MergedMap.LIST_LIMIT + 2; i++) map.put("k" + i, i);
        List<Object> keys = new ArrayList<>();
        for (Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
            Object key = ((Map.Entry) it.next()).getKey();
            keys.add(key);
            // k2 is removed from the list part and k9 from the overflow part during the same walk.
            if (key.equals("k2") || key.equals("k9")) it.remove();
        }
        assertEquals(Arrays.asList("k0", "k1", "k2", "k3", "k4", "k5", "k6", "k7", "k8", "k9"), keys);
        // The two removals leave eight entries, with k3 shifted to list index 2 and only k8 left
        // in overflow.
        assertEquals(MergedMap.LIST_LIMIT, map.size());
        assertEquals("k3", map.list.get(2).getKey());
        assertEquals(Map.of("k8", 8), new HashMap<>(map.overflow));

        Iterator fresh = map.entrySet().iterator();
        // remove before any next has no current entry and throws IllegalStateException; after
        // makeImmutable, remove is refused with UnsupportedOperationException.
        assertThrows(IllegalStateException.class, fresh::remove);
        map.makeImmutable();
        fresh.next();
        assertThrows(UnsupportedOperationException.class, fresh::remove);
    }

    @Test
    public void windowLayoutListenerForwardsToItsConsumer() {
        WindowLayoutInfo[] received = new WindowLayoutInfo[1];
        WindowLayoutConsumer consumer = info -> received[0] = info;
        WindowLayoutInfo info = new WindowLayoutInfo();
        WindowLayoutListener listener = new WindowLayoutListener(1, consumer, WindowLayoutConsumer.class, "accept",
                "accept(Landroidx/window/extensions/layout/WindowLayoutInfo;)V", 0);
        // invoke must hand the info to the consumer unchanged and return Unit.INSTANCE.
        assertSame(Unit.INSTANCE, listener.invoke(info));
        assertSame(info, received[0]);
    }

    @Test
    public void restorationChannelStoresDataAndAnswersGetWhenReady() throws Exception {
        Map<String, ResultDispatcher> handlers = new HashMap<>();
        // handlers::put captures each handler the channel registers, keyed by channel name. With
        // true, a get waits instead of answering at once.
        RestorationChannel waiting = new RestorationChannel(handlers::put, true);
        ResultDispatcher handler = handlers.get("flutter/restoration");
        RecordingResult put = new RecordingResult();
        byte[] data = {1, 2, 3};
        // put answers at once with null and keeps the very same array as pendingState.
        handler.dispatch(new MethodCall("put", data), put);
        assertTrue(put.answered);
        assertNull(put.value);
        assertSame(data, waiting.pendingState);

        RecordingResult kept = new RecordingResult();
        handler.dispatch(new MethodCall("get", null), kept);
        // With waiting on, get is not answered yet: the channel sets sent and keeps the result in
        // handler so it can answer later.
        assertTrue(waiting.sent && !kept.answered);
        assertSame(kept, waiting.handler);

        // Registering under the same name replaces the first handler in the map. With waiting off,
        // get answers at once with a map whose data entry holds pendingState.
        RestorationChannel disabled = new RestorationChannel(handlers::put, false);
        disabled.pendingState = data;
        RecordingResult now = new RecordingResult();
        handlers.get("flutter/restoration").dispatch(new MethodCall("get", null), now);
        assertArrayEquals(data, (byte[]) ((Map) now.value).get("data"));

        RecordingResult other = new RecordingResult();
        // The first channel's handler is still referenced here, and an unknown method such as
        // clear is answered as not implemented.
        handler.dispatch(new MethodCall("clear", null), other);
        assertTrue(other.notImplemented);
    }
}
