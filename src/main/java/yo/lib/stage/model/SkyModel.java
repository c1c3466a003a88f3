package yo.lib.stage.model;

import rs.lib.color.ColorUtil;

/**
 * The sky's gradient from the zenith (ratio 0) to the horizon (ratio 100): day blues that darken
 * to night blues as the ambient light falls.
 */
public class SkyModel {
	private static final int DAY_TOP = 0x2a6bc9;
	private static final int DAY_HORIZON = 0xa5cdef;
	private static final int NIGHT_TOP = 0x02060f;
	private static final int NIGHT_HORIZON = 0x1b2a44;
	private final LightModel myLight;

	SkyModel(LightModel light) {
		myLight = light;
	}

	/**
	 * Recomputed on every call from the current ambient luminance. Ratio is scaled to 0..1, so 50
	 * passes 0.5 between the top and horizon colours.
	 */
	public int findGradientColorForRatio(int ratio) {
		float luminance = myLight.findAmbientLightLuminance();
		int top = ColorUtil.tintColor(NIGHT_TOP, DAY_TOP, luminance);
		int horizon = ColorUtil.tintColor(NIGHT_HORIZON, DAY_HORIZON, luminance);
		return ColorUtil.tintColor(top, horizon, ratio / 100f);
	}
}
