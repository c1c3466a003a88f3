// Stand-in for the wallpaper settings screen that the settings open: an empty activity.
package yo.wallpaper;

import android.app.Activity;

/**
 * Adds nothing to Activity, so the screen it opens is empty.
 */
public class WallpaperSettingsActivityForApp extends Activity {
}
