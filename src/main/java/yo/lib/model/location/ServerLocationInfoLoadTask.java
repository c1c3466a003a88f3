package yo.lib.model.location;

import org.json.JSONException;
import org.json.JSONObject;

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

	protected Object getTarget() {
		return myRequest;
	}

	protected void doLoad() {
		httpGet(myRequest.url, false);
	}

	protected void doLoadFinish() {
		if (myLoadError == null) {
			try {
				info = LocationInfo.fromJson(new JSONObject(myText));
			} catch (JSONException e) {
				myLoadError = e;
			}
		}
		if (myLoadError != null)
			errorFinish(myLoadError);
		else
			done();
	}
}
