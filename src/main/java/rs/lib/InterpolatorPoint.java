/*
 * One control point for IntegerInterpolator: the value it takes at x.
 */
package rs.lib;

public class InterpolatorPoint {
	public float x;
	public float value;

	public InterpolatorPoint(float x, float value) {
		this.x = x;
		this.value = value;
	}
}
