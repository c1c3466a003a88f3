package rs.lib.controls;

import java.util.HashMap;

import rs.lib.event.Signal;
import yo.host.view.YoTheme;

/**
 * The stage's UI settings: dpi scale, theme and the colour scheme that controls read;
 * schemeUpdated tells them through onSchemeChange that the scheme was set.
 */
public class UiManager {
	public float dpiScale = 1;
	public YoTheme theme;
	public Signal onSchemeChange = new Signal();
	private HashMap myScheme;

	public HashMap getScheme() {
		return myScheme;
	}

	public void setScheme(HashMap scheme) {
		// Setting alone tells no one; call schemeUpdated after it.
		myScheme = scheme;
	}

	public void schemeUpdated() {
		// Listeners get null as the event.
		onSchemeChange.dispatch(null);
	}
}
