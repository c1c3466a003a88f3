// Stand-in for the tutorial's inspector: no tutorial screens here, so starting it only marks it complete.
package yo.app.view;

import yo.host.model.options.Options;
import yo.host.model.options.OptionsGeneral;

public class TutorialInspectorController {
	public void start() {
		OptionsGeneral.setTutorialInspectorComplete(true);
		// apply writes the options and fires onChange, so listeners see the change.
		Options.geti().apply();
	}
}
