// Stand-in: a screen the settings open; what it holds is not in this program's files.
package yo.host.ui.options;

import android.app.Activity;

/**
 * Has no members of its own; like any Activity, it must be declared in the manifest to start.
 */
public class AboutActivity extends Activity {
}
