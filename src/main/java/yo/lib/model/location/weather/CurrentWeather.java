/*
 * Holds the current weather parsed from the latest answer. Each read replaces it with a new
 * object, which is left empty when there is no answer.
 */
package yo.lib.model.location.weather;

import org.json.JSONObject;

import java.util.Date;

import yo.lib.model.weather.WeatherRequest;
import yo.lib.model.weather.model.Weather;

/**
 * The weather observed now; it expires EXPIRY_MS after its download.
 */
public class CurrentWeather extends LocationWeatherPart {
	public static final long EXPIRY_MS = 2 * 3600 * 1000L;
	public Weather weather = new Weather();

	CurrentWeather(LocationWeather host) {
		super(host, WeatherRequest.CURRENT);
	}

	protected void readAnswer(JSONObject answer, Date downloadTime) {
		Weather w = new Weather();
		if (answer != null) {
			w.readJson(answer);
			// For example, a download at 10:00 expires at 12:00, two hours later.
			w.expiryTime = downloadTime.getTime() + EXPIRY_MS;
		}
		weather = w;
	}
}
