package yo.lib.model.weather.model;

/**
 * Degrees the wind comes from; variable when it has no steady direction.
 */
public class WindDirection extends FloatValue {
	/**
	 * Set from a "variable" direction in the answer; then the degrees name no steady direction.
	 */
	public boolean variable;
}
