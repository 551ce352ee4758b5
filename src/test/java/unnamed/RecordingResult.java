package unnamed;

/** A channel result that records its one answer and the thread it came on. */
public class RecordingResult implements ChannelResult {
    public volatile boolean answered;
    public Object value;
    public String errorCode;
    public boolean notImplemented;
    public Thread thread;

    private void answer() {
        thread = Thread.currentThread();
        answered = true;
    }

    @Override
    public void success(Object result) {
        value = result;
        answer();
    }

    @Override
    public void error(String code, String message, Object details) {
        errorCode = code;
        answer();
    }

    @Override
    public void notImplemented() {
        notImplemented = true;
        answer();
    }
}
