package yo.lib.model.weather;

import android.net.Uri;

import yo.lib.model.server.YoServer;

/**
 * A request of a location's weather: CURRENT or FORECAST.
 */
public class WeatherRequest {
	public static final String CURRENT = "current";
	public static final String FORECAST = "forecast";
	public final String locationId;
	public final String requestId;
	public String providerId;
	public final String url;
	public boolean noCache;

	public WeatherRequest(String locationId, String requestId) {
		this.locationId = locationId;
		this.requestId = requestId;
		// Fixed at construction from the current server property. locationId is escaped, requestId
		// is not, so it must be URL-safe, as CURRENT and FORECAST are.
		url = YoServer.getUrl() + "/weather?location=" + Uri.encode(locationId) + "&request=" + requestId;
	}

	/**
	 * A no-cache request asks the server for a fresh answer.
	 */
	public void setNoCache(boolean value) {
		// Read when the load sends the request, so set it before the load starts.
		noCache = value;
	}

	public String toString() {
		return url + (noCache ? " (no cache)" : "");
	}
}
