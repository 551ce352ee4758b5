/*
 * Copies picked content into the activity's pendingDest and gives its absolute path. The content
 * goes first to a temporary file beside the destination, named with the request code, which is
 * then moved into place, so a failed copy never leaves a half-written destination.
 */
package unnamed;

import android.net.Uri;

import com.caldevel.app.MainActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

public final class UriCopier implements Callable<String> {
    public final int requestCode;
    public final MainActivity activity;
    public final Uri uri;

    public UriCopier(int requestCode, MainActivity activity, Uri uri) {
        this.requestCode = requestCode;
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final String call() throws IOException {
        File dest = activity.pendingDest;
        File temp = new File(dest.getParentFile(), dest.getName() + "." + requestCode + ".tmp");
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            if (in == null) throw new IOException("Cannot read " + uri);
            Files.copy(in, temp.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        if (!TicketNotifier.moveFile(temp, dest)) throw new IOException("Cannot move the copy to " + dest);
        return dest.getAbsolutePath();
    }
}
