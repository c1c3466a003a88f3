package yo.app.activity;

import android.app.Activity;

/**
 * The app's start; the app's issue gives it its body.
 */
public class AppActivity extends Activity {
}
