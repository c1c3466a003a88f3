/*
 * Builds three font styles once from the UI manager's dpi scale and hands them out unchanged;
 * dispose only drops the references.
 */
package yo.host.view;

import rs.lib.controls.UiManager;
import rs.lib.font.FontStyle;

/**
 * The app's font styles, sized by the stage's dpi scale.
 */
public class YoTheme {
	private FontStyle myMediumFontStyle;
	private FontStyle mySmallFontStyle;
	private FontStyle myTemperatureFontStyle;

	public YoTheme(UiManager uiManager) {
		// For example, at a scale of 2 the medium, small and temperature sizes come to 32, 24 and
		// 80.
		float s = uiManager.dpiScale;
		myMediumFontStyle = new FontStyle(16 * s);
		mySmallFontStyle = new FontStyle(12 * s);
		myTemperatureFontStyle = new FontStyle(40 * s);
	}

	public FontStyle getMediumFontStyle() {
		return myMediumFontStyle;
	}

	public FontStyle getSmallFontStyle() {
		return mySmallFontStyle;
	}

	public FontStyle getTemperatureFontStyle() {
		return myTemperatureFontStyle;
	}

	public void dispose() {
		myMediumFontStyle = null;
		mySmallFontStyle = null;
		myTemperatureFontStyle = null;
	}
}
