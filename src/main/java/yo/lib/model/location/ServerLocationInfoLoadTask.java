package yo.lib.model.location;

import yo.lib.model.weather.LoadTask;

/**
 * Loads a location's info from the server; info stays null when the load fails.
 */
public class ServerLocationInfoLoadTask extends LoadTask {
	public LocationInfo info;
	private final ServerLocationInfoRequest myRequest;

	public ServerLocationInfoLoadTask(ServerLocationInfoRequest request) {
		myRequest = request;
	}

	protected void doLoad() {
		httpGet(myRequest.url, false);
	}

	protected void doLoadFinish() {
		// On error info stays null; finishLoad runs either way, so listeners always hear the end.
		if (myLoadError == null)
			info = LocationInfo.fromJson(myJson);
		finishLoad();
	}
}
