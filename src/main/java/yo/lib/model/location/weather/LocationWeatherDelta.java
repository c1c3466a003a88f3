/*
 * Which parts of a location's weather changed since the delta was last replaced.
 */
package yo.lib.model.location.weather;

public class LocationWeatherDelta {
	public boolean currentChange;
	public boolean forecastChange;

	/**
	 * True when anything changed.
	 */
	public boolean getState() {
		return currentChange || forecastChange;
	}
}
