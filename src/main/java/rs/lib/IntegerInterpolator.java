package rs.lib;

/**
 * A value between points sorted by x, linear between neighbours and rounded; before the first
 * point or after the last it is that point's value. E.g. (11, 3) and (19, 5) give 3 at 12.
 */
public class IntegerInterpolator {
	private InterpolatorPoint[] myPoints;

	/**
	 * Keeps the array itself, so later edits to it change results. It must hold at least one
	 * point.
	 */
	public IntegerInterpolator(InterpolatorPoint[] points) {
		myPoints = points;
	}

	public int get(float x) {
		InterpolatorPoint[] p = myPoints;
		if (x <= p[0].x)
			return Math.round(p[0].value);
		for (int i = 1; i < p.length; i++) {
			if (x <= p[i].x) {
				// Never divides by zero for sorted points: here p[i-1].x < x <= p[i].x.
				float k = (x - p[i - 1].x) / (p[i].x - p[i - 1].x);
				return Math.round(p[i - 1].value + k * (p[i].value - p[i - 1].value));
			}
		}
		return Math.round(p[p.length - 1].value);
	}
}
