/*
 * A mutable float holder, NaN until set, meaning unknown.
 */
package yo.lib.model.weather.model;

public class FloatValue {
	public float value = Float.NaN;

	public float getValue() {
		return value;
	}
}
