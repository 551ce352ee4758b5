/*
 * Runnable whose work depends on kind. Kind 2 is NotifyService's check: it hands one poll to the
 * service's executor and posts itself again on the service's handler after CHECK_INTERVAL. Any
 * other kind is that poll, run on the executor, with its failures swallowed.
 */
package unnamed;

import com.caldevel.app.NotifyService;

public final class PollRunnable implements Runnable {
    public static final int POLL = 0;
    public static final int CHECK = 2;
    public static final long CHECK_INTERVAL = 60_000L;

    public final int kind;
    public final NotifyService service;

    public PollRunnable(int kind, NotifyService service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final void run() {
        switch (kind) {
            case CHECK:
                service.executor.execute(new PollRunnable(POLL, service));
                service.handler.postDelayed(this, CHECK_INTERVAL);
                break;
            default:
                try {
                    TicketNotifier.pollTickets(service);
                } catch (Exception ignore) { }
                break;
        }
    }
}
