package yo.app.view;

import yo.host.model.options.Options;
import yo.host.model.options.OptionsGeneral;

/**
 * The tutorial's inspector part: this program holds no tutorial screens, so starting it only
 * marks it complete.
 */
public class TutorialInspectorController {
	public void start() {
		OptionsGeneral.setTutorialInspectorComplete(true);
		Options.geti().apply();
	}
}
