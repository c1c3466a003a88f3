package yo.wallpaper;

import android.app.Activity;

/**
 * A screen the settings open; what it holds is not in this program's files.
 */
public class WallpaperSettingsActivityForApp extends Activity {
}
