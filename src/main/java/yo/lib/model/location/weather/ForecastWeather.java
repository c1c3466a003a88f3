package yo.lib.model.location.weather;

import org.json.JSONObject;

import java.util.Date;

import rs.lib.json.JsonUtil;
import yo.lib.model.weather.WeatherRequest;
import yo.lib.model.weather.model.WeatherLink;

/**
 * The forecast's provider and its page ("provider", "link" in the answer).
 */
public class ForecastWeather extends LocationWeatherPart {
	/**
	 * Both are replaced on every answer and are null before the first one.
	 */
	private String myProviderId;
	private WeatherLink myLink;

	ForecastWeather(LocationWeather host) {
		super(host, WeatherRequest.FORECAST);
	}

	/**
	 * The provider of the loaded forecast, null when none is loaded.
	 */
	public String findProviderId() {
		return myProviderId;
	}

	public WeatherLink getWeatherLink() {
		return myLink;
	}

	protected void readAnswer(JSONObject answer, Date downloadTime) {
		myProviderId = JsonUtil.getAttribute(answer, "provider");
		String url = JsonUtil.getAttribute(answer, "link");
		// With no link in the answer there is no WeatherLink, never one with a null url.
		myLink = url == null ? null : new WeatherLink(url);
	}
}
