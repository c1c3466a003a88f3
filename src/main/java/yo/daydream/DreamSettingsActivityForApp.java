// Stand-in for the daydream settings screen that the settings open: an empty activity.
package yo.daydream;

import android.app.Activity;

/**
 * Sets no content view, so nothing of its own is drawn.
 */
public class DreamSettingsActivityForApp extends Activity {
}
