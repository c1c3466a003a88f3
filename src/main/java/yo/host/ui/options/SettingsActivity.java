/*
 * Points the global system context at this activity before creation. It then adds the settings
 * fragment only on first creation, because after a restore the framework brings the fragment back
 * itself.
 */
package yo.host.ui.options;

import android.app.Activity;
import android.os.Bundle;

import rs.lib.RsSystemContext;

/**
 * The settings screen: hosts MyFragment.
 */
public class SettingsActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		RsSystemContext.geti().setContext(this);
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null)
			getFragmentManager().beginTransaction().replace(android.R.id.content, new MyFragment()).commit();
	}
}
