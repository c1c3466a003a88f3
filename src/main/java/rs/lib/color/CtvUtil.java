package rs.lib.color;

/**
 * Colour transform vectors: red, green and blue multipliers, then red, green and blue offsets.
 */
public class CtvUtil {
	/**
	 * Identity: multipliers 1 and offsets 0 leave colours unchanged.
	 */
	public static float[] createVector() {
		return new float[] {1, 1, 1, 0, 0, 0};
	}

	/**
	 * Multiplies by the colour, with no offsets.
	 */
	public static void colorLightTransform(float[] ct, int color) {
		// The top byte of color is ignored.
		ct[0] = ((color >> 16) & 0xff) / 255f;
		ct[1] = ((color >> 8) & 0xff) / 255f;
		ct[2] = (color & 0xff) / 255f;
		ct[3] = ct[4] = ct[5] = 0;
	}
}
