/*
 * Runs a UriCopier off the main thread and answers the channel result on the UI thread: with the
 * copied path through TaskRunnable kind 0, or with the exception through kind 1.
 */
package unnamed;

import com.caldevel.app.MainActivity;

public final class CopyResultRunnable implements Runnable {
    public final UriCopier copier;
    public final MainActivity activity;
    public final ChannelResult result;

    public CopyResultRunnable(UriCopier copier, MainActivity activity, ChannelResult result) {
        this.copier = copier;
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void run() {
        TaskRunnable answer;
        try {
            answer = new TaskRunnable(0, result, copier.call());
        } catch (Exception e) {
            answer = new TaskRunnable(1, result, e);
        }
        activity.runOnUiThread(answer);
    }
}
