package rs.lib.util;

import rs.lib.Range;

public class RandomUtil {
	/**
	 * A random value from range.start (included) to range.end (excluded).
	 */
	public static float range(Range range) {
		return (float) (range.start + Math.random() * (range.end - range.start));
	}

	public static <T> T arrayValue(T[] values) {
		// An empty array throws ArrayIndexOutOfBoundsException.
		return values[(int) (Math.random() * values.length)];
	}

	/**
	 * An index drawn with the weights given (they need not sum to 1), e.g. {0.2, 0.8} gives 1 four
	 * times in five.
	 */
	public static int probabilityIndex(float[] weights) {
		float sum = 0;
		for (float w : weights)
			sum += w;
		float r = (float) (Math.random() * sum);
		for (int i = 0; i < weights.length; i++) {
			r -= weights[i];
			if (r < 0)
				return i;
		}
		// Reached when float rounding leaves r at zero or above, and for all-zero weights, which
		// give the last index.
		return weights.length - 1;
	}
}
