package yo.lib.model.weather.model;

/**
 * The provider's page for the forecast.
 */
public class WeatherLink {
	private String myUrl;

	public WeatherLink(String url) {
		myUrl = url;
	}

	/**
	 * The address given to the constructor, unchanged.
	 */
	public String getUrl() {
		return myUrl;
	}
}
