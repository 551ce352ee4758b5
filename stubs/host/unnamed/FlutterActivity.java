/*
 * Stand-in for Flutter's embedding (the host that loads the Flutter screens): the activity that
 * MainActivity extends, a plain Activity here.
 */
package unnamed;

import android.app.Activity;

public class FlutterActivity extends Activity {
}
