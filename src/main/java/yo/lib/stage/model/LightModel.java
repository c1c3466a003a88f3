package yo.lib.stage.model;

/**
 * The ambient light from the sun's elevation: luminance from 0 (sun 9 degrees below the horizon)
 * to 1 (10 degrees above); dark for a human below -6 degrees (civil twilight's end).
 */
public class LightModel {
	public static final float HUMAN_DARK_ELEVATION = -6;
	private float myLuminance = Float.NaN;
	private boolean myIsDarkForHuman;

	public float findAmbientLightLuminance() {
		return myLuminance;
	}

	/**
	 * The light on the overcast sheet: grey from 0x1a1a1a in the dark to white in full light.
	 */
	public int getOvercastSheetLightColor() {
		// Luminance 0.5 gives round(26 + 229 * 0.5) = 141 = 0x8d, and * 0x10101 repeats it in red,
		// green and blue: 0x8d8d8d. Before the first update NaN rounds to 0, giving black.
		return Math.round(0x1a + (0xff - 0x1a) * myLuminance) * 0x10101;
	}

	public boolean isDarkForHuman() {
		return myIsDarkForHuman;
	}

	/**
	 * From the sun's elevation in degrees. True when the light changed.
	 */
	boolean update(float e) {
		// Linear over the 19 degrees from -9 to 10, clamped; e.g. 0 degrees gives 9/19, about
		// 0.47.
		float luminance = Math.max(0, Math.min(1, (e + 9) / 19));
		boolean dark = e < HUMAN_DARK_ELEVATION;
		// The first update always reports a change, since NaN equals nothing.
		if (luminance == myLuminance && dark == myIsDarkForHuman)
			return false;
		myLuminance = luminance;
		myIsDarkForHuman = dark;
		return true;
	}
}
