package rs.lib.util;

public class MathUtil {
	/**
	 * Maps v from [a1, a2] onto [b1, b2], clamped at the ends: e.g. 20 on [15, 25] to [0.2, 0.8]
	 * gives 0.5, and 30 gives 0.8.
	 */
	public static float linearReflection(float v, float a1, float a2, float b1, float b2) {
		// a1 above a2 also works, and the mapping is then reversed.
		float k = (v - a1) / (a2 - a1);
		k = Math.max(0, Math.min(1, k));
		return b1 + k * (b2 - b1);
	}
}
