/*
 * Chooses a day or night UI color scheme from the sun's elevation and hands it to the stage's
 * UiManager whenever the stage model changes. start() subscribes to the model's onChange and
 * applies a scheme at once, and dispose() removes that subscription. At night, the background and
 * selected-background colors are worked out on each update from a sky gradient color and the
 * overcast light, blended by the overcast transition phase. Each update builds a scheme key
 * (day/night plus, at night, the computed color) and compares it with the last key applied, so the
 * UiManager is touched only when that key differs.
 */
package yo.app.view;

import java.util.HashMap;

import rs.lib.color.ColorModelConverter;
import rs.lib.color.ColorUtil;
import rs.lib.color.HslColor;
import rs.lib.controls.UiManager;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.Stage;
import rs.lib.util.RsUtil;

import yo.lib.model.location.moment.MomentModel;
import yo.lib.model.weather.model.Weather;
import yo.lib.stage.model.YoStageModel;

public class UiSchemeController {
	private YoStageModel myStageModel;
	private Stage myStage;
private String mySchemeKey;
/**
 * Both maps live for the controller's lifetime; the night map is overwritten in place with the
 * computed colors each time it is applied.
 */
private HashMap myNightScheme;
private HashMap myDayScheme;
/**
 * Fires on every model change; the key check in updateScheme discards changes that leave the
 * scheme as it was.
 */
private EventListener onStageModelChange = new EventListener() {
	@Override
	public void onEvent(Event e) {
		updateScheme();
	}
};
public UiSchemeController(Stage stage, YoStageModel stageModel) {
	myStage = stage;
	myStageModel = stageModel;
	HashMap dayScheme = new HashMap();
	dayScheme.put("textColor", 0xffffff);
	dayScheme.put("textAlpha", 1.f);
	dayScheme.put("temperatureTextColor", 0x303030);
	dayScheme.put("temperatureTextAlpha", 1.f);
	dayScheme.put("backgroundAlpha", 0.55f);
	dayScheme.put("backgroundColor", 0x7d7d7d);
	dayScheme.put("selectedBackgroundAlpha", 0.55f);
	dayScheme.put("selectedBackgroundColor", 0xaaaaaa);

	myDayScheme = dayScheme;
	
	HashMap nightScheme = new HashMap();
	nightScheme.put("textColor", 0xffffff);
	nightScheme.put("textAlpha", 0.6f);
	nightScheme.put("temperatureTextColor", 0xffffff);
	nightScheme.put("temperatureTextAlpha", 0.6f);
	nightScheme.put("backgroundAlpha", 0.9f);
	nightScheme.put("backgroundColor", 0x0);
	nightScheme.put("selectedBackgroundAlpha", 0.9f);
	nightScheme.put("selectedBackgroundColor", 0x202020);

	myNightScheme = nightScheme;

}

public void dispose() {
	myStageModel.onChange.remove(onStageModelChange);
}

public void start() {
	// Subscribing before the first update means later model changes are also picked up.
	myStageModel.onChange.add(onStageModelChange);
	updateScheme();
}

final void updateScheme() {
	MomentModel momentModel = myStageModel.momentModel;
	Weather w = momentModel.weather;
	boolean isNight = momentModel.astro.sunMoonState.sunPosition.elevation < -2.5;
	String schemeKey = isNight ? "night" : "day";
	int selectedColor = 0;
	int backgroundColor = 0;

	// the part of the scheme that is calculated every time depends on current Sky brightness
	if (isNight) {
		float hazeMag = 0.05f;  // lightness added to the background color for the selected background
		float overcastPhase = w.sky.getOvercastTransitionPhase();
		// -1 marks "no overcast color" and is used only when overcastPhase is 0.
		int overcastColor = overcastPhase != 0 ? ColorUtil.multiply(0xeff1f2, myStageModel.light.getOvercastSheetLightColor()) : -1;
		int skyColor = -1;
		// The sky color is needed only while the sky is not fully overcast (phase below 1).
		if (overcastPhase != 1) {
			float minHslL = 0.15f;  // minimum L of skyColor to trigger its desaturation
			float maxHslL = 0.20f; // maximum L of skyColor to trigger its desaturation
			float minHslS = 1f;  // maximum allowed S of skyColor at skyColor's min L
			float maxHslS = 0.4f;   // maximum allowed S of skyColor at skyColor's max L

			int skyGradientColorAtRatio = 51;
			ColorModelConverter.colorToHsl(myStageModel.getSkyModel().findGradientColorForRatio(skyGradientColorAtRatio), myTempHsl);
			float s = myTempHsl.getS();
			float l = myTempHsl.getL();
			// Lightness is capped at 0.20, but the saturation cap below is computed from the
			// unclamped l.
			if (l > maxHslL)
				myTempHsl.setL(maxHslL);
			// Saturation cap falls linearly from 1 at L 0.15 to 0.4 at L 0.20, e.g. l = 0.175
			// gives (0.025 × -0.6 / 0.05) + 1 = 0.7, and any l at or above 0.20 gives 0.4.
			s = (l <= minHslL ? s : (l >= maxHslL ? maxHslS : (l - minHslL) * (maxHslS - minHslS) / (maxHslL - minHslL) + minHslS)) * 1f;
			// The cap only lowers saturation; a sky already below it keeps its own value.
			if (s < myTempHsl.getS())
				myTempHsl.setS(s);
			skyColor = ColorModelConverter.hslToColor(myTempHsl);
			// A visible sky component raises the selected-background lift from 0.05 to 0.08.
			hazeMag = 0.08f;
		}
		int color = ColorUtil.tintColor(skyColor, overcastColor, overcastPhase);
		// Putting the formatted color in the key means any change in the night color forces a
		// reapply, while an identical color is skipped.
		schemeKey = schemeKey + "-sky-" + ColorUtil.format(color);
		ColorModelConverter.colorToHsl(color, myTempHsl);
		// The selected background is the same color made lighter by hazeMag, capped at 1, e.g. L
		// 0.10 becomes 0.18 when hazeMag is 0.08.
		myTempHsl.setL(Math.min(hazeMag + myTempHsl.getL(), 1));
		selectedColor = ColorModelConverter.hslToColor(myTempHsl);
		backgroundColor = color;
	}
	else {
		selectedColor = 0xffffff;
		backgroundColor = 0;
	}
	
	if (RsUtil.equal(mySchemeKey, schemeKey)) 
		return;

	mySchemeKey = schemeKey;
	UiManager u = myStage.getUiManager();
	HashMap scheme;
	if (isNight) {
		scheme = myNightScheme;
	}
	else {
		scheme = myDayScheme;
	}
	if (isNight) {
		// Only the night map receives computed colors; the same map instance is then handed to
		// setScheme and schemeUpdated notifies listeners.
		scheme.put("backgroundColor", backgroundColor);
		scheme.put("selectedBackgroundColor", selectedColor);
	}
	u.setScheme(scheme);
	u.schemeUpdated();
}

/**
 * Scratch HSL value reused by every updateScheme call instead of allocating a new one.
 */
HslColor myTempHsl = new HslColor();

}
