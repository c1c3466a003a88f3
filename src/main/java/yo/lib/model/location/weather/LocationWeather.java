package yo.lib.model.location.weather;

import yo.lib.model.location.Location;
import yo.lib.model.location.LocationDelta;

/**
 * The current weather and the forecast of a location; their changes reach the location's onChange
 * with delta telling which one changed.
 */
public class LocationWeather {
	public final Location location;
	public CurrentWeather current = new CurrentWeather(this);
	public ForecastWeather forecast = new ForecastWeather(this);
	public LocationWeatherDelta delta = new LocationWeatherDelta();

	public LocationWeather(Location location) {
		this.location = location;
	}

	public void setLocationId(String id) {
		// Current before forecast; each part dispatches its own change.
		current.setLocationId(id);
		forecast.setLocationId(id);
	}

	void onPartChange(LocationWeatherPart part) {
		if (part == current)
			delta.currentChange = true;
		else
			delta.forecastChange = true;
		// Every part change dispatches a location change with an empty location delta; the flag
		// set above tells which part changed.
		location.apply(new LocationDelta());
	}

	public void dispose() {
		current.dispose();
		forecast.dispose();
	}
}
