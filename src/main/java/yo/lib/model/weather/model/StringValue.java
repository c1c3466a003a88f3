/*
 * A mutable string holder, null until set, meaning unknown.
 */
package yo.lib.model.weather.model;

public class StringValue {
	public String value;

	public String getValue() {
		return value;
	}
}
