/*
 * The wind's speeds and direction, all filled by Weather.readJson.
 */
package yo.lib.model.weather.model;

public class Wind {
	/**
	 * m/s, NaN when unknown.
	 */
	public FloatValue speed = new FloatValue();
	public FloatValue gustsSpeed = new FloatValue();
	public WindDirection direction = new WindDirection();
}
