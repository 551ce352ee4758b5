/*
 * Unit tests in plain Java for the coroutine support classes in this package. They check that
 * ChannelImpl.receiveSuspend suspends until send resumes the parked frame, and returns a queued
 * element at once. They check that SelectNode puts its PendingNode in place only while the job
 * still has the state it captured. They also check that the segment factory links a new segment
 * after the previous one on the same channel, and that BackgroundDispatcher runs work on a
 * separate daemon thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.junit.Test;

public class ChannelAndSelectTest {
    /** A caller's frame: hands on what it is resumed with. */
    static final class Receiver extends ContinuationImpl {
        Receiver(Continuation completion) {
            super(completion);
        }

        @Override
        protected Object invokeSuspend(Object result) {
            return result;
        }
    }

    @Test
    public void receiveSuspendsUntilSendAndTakesQueuedElements() {
        ChannelImpl channel = new ChannelImpl();
        CoroutineJobTest.Completion completion = new CoroutineJobTest.Completion();
        // Nothing is queued yet, so receiving must suspend and park the frame.
        assertSame(CoroutineSingletons.COROUTINE_SUSPENDED, channel.receiveSuspend(null, null, new Receiver(completion)));
        // send hands the element straight to the parked receiver, which passes it on to the
        // completion.
        channel.send("first");
        assertEquals("first", completion.result);

        channel.send("second");
        // With no receiver waiting, send queues the element, and the next receive returns it
        // directly instead of suspending.
        assertEquals("second", channel.receiveSuspend(null, null, new Receiver(completion)));
    }

    @Test
    public void selectNodeLinksThePendingNodeOnlyWhileTheStateHolds() {
        CoroutineJobTest.Recorder job = new CoroutineJobTest.Recorder(EmptyCoroutineContext.INSTANCE);
        JobState state = (JobState) job.getState();
        SelectInstance old = new SelectInstance();
        // old stands for the node after op, and its own next is a marker that should end up after
        // node.
        old.next = "after old";

        SelectInstance affected = new SelectInstance();
        PendingNode node = new PendingNode();
        SelectNode op = new SelectNode(node, job, state);
        op.next = old;
        affected.next = op;
        // While the job still has the captured state, perform returns null and links node in place
        // of op and old, so node continues on to old's successor.
        assertNull(op.perform(affected));
        assertSame(node, affected.next);
        assertEquals("after old", node.next);

        // Completing the job changes its state, so a node built with the stale state must fail.
        job.resumeWith("done");
        SelectNode late = new SelectNode(new PendingNode(), job, state);
        late.next = old;
        affected.next = late;
        // On failure, perform returns SELECT_FAILED and puts op's successor, old, back into
        // affected.
        assertSame(CoroutineSupport.SELECT_FAILED, late.perform(affected));
        assertSame(old, affected.next);
    }

    @Test
    public void createSegmentLinksAfterThePreviousOnItsChannel() {
        ChannelImpl channel = new ChannelImpl();
        ChannelSegment first = new ChannelSegment(0, null, channel, 0);
        // The factory takes the new id and the previous segment, and the resulting segment has
        // that id, the previous one as prev, and the previous one's channel.
        ChannelSegment next = (ChannelSegment) SegmentFactory.CREATE_SEGMENT.invoke(1, first);
        assertEquals(1, next.id);
        assertSame(first, next.prev);
        assertSame(channel, next.channel);
    }

    @Test
    public void backgroundDispatcherRunsOnADaemonWorker() throws Exception {
        Thread[] ran = new Thread[1];
        CountDownLatch done = new CountDownLatch(1);
        BackgroundDispatcher.INSTANCE.dispatch(EmptyCoroutineContext.INSTANCE, () -> {
            ran[0] = Thread.currentThread();
            done.countDown();
        });
        // The latch waits up to 5 s, so a dispatcher that never runs the task makes the test fail
        // rather than hang.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(ran[0].isDaemon() && ran[0] != Thread.currentThread());
    }
}
