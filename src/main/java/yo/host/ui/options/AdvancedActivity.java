package yo.host.ui.options;

import android.app.Activity;

/**
 * A screen the settings open; what it holds is not in this program's files.
 */
public class AdvancedActivity extends Activity {
}
