/*
 * Final state of a job that failed. The handled flag is a volatile int read and set through
 * UnsafeAccess at HANDLED_OFFSET; zero means nobody has handled the failure yet.
 */
package unnamed;

public final class CompletedExceptionally {
    public static final long HANDLED_OFFSET;

    public final Throwable cause;
    private volatile int handled;

    static {
        try {
            HANDLED_OFFSET = UnsafeAccess.UNSAFE.objectFieldOffset(CompletedExceptionally.class.getDeclaredField("handled"));
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public CompletedExceptionally(Throwable cause, boolean handled) {
        this.cause = cause;
        this.handled = handled ? 1 : 0;
    }

    /** Marks the failure handled; false when it already was. */
    public final boolean makeHandled() {
        return UnsafeAccess.UNSAFE.compareAndSwapInt(this, HANDLED_OFFSET, 0, 1);
    }
}
