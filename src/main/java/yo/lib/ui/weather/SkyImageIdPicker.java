package yo.lib.ui.weather;

import java.util.Arrays;
import java.util.List;

import yo.lib.model.weather.model.Weather;

/**
 * The sky image for weather: its clouds by day or night, e.g. "partlyCloudy_night"; each image has
 * an icon index from 1.
 */
public class SkyImageIdPicker {
	private static final List<String> IDS = Arrays.asList(
			"clear_day", "clear_night", "fair_day", "fair_night", "partlyCloudy_day", "partlyCloudy_night",
			"mostlyCloudy_day", "mostlyCloudy_night", "overcast_day", "overcast_night");

	/**
	 * null when the weather is expired or its clouds are unknown.
	 */
	public String pickForDayTime(Weather weather, boolean isNight) {
		String clouds = weather.sky.clouds.getValue();
		if (weather.isExpired() || clouds == null)
			return null;
		String id = clouds + (isNight ? "_night" : "_day");
		// A clouds value with no image in IDS gives null.
		return IDS.contains(id) ? id : null;
	}

	public int getSkyIconIndex(String id) {
		// An unknown id gives 0, as indexOf returns -1.
		return IDS.indexOf(id) + 1;
	}
}
