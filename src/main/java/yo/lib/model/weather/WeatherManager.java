package yo.lib.model.weather;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import rs.lib.event.Signal;

/**
 * The request nodes (the last load of each location's request) and the running loads; used on
 * the main thread. onChange dispatches an Event whose target is the WeatherRequest whose node a
 * load has written.
 */
public class WeatherManager {
	private static WeatherManager ourInstance;
	public Signal onChange = new Signal();
	/**
	 * Keyed "locationId/requestId", e.g. "123/current".
	 */
	private final HashMap<String, JSONObject> myNodes = new HashMap<>();
	private final ArrayList<WeatherLoadTask> myLoadTasks = new ArrayList<>();

	/**
	 * Synchronized so a first call from two threads makes one instance; the other members are for
	 * the main thread only.
	 */
	public static synchronized WeatherManager geti() {
		if (ourInstance == null)
			ourInstance = new WeatherManager();
		return ourInstance;
	}

	/**
	 * With create false, null for a request never loaded.
	 */
	public JSONObject getRequestNode(String locationId, String requestId, boolean create) {
		String key = locationId + "/" + requestId;
		JSONObject node = myNodes.get(key);
		if (node == null && create)
			myNodes.put(key, node = new JSONObject());
		return node;
	}

	public WeatherLoadTask findLoadTask(String locationId, String requestId) {
		for (WeatherLoadTask t : myLoadTasks) {
			WeatherRequest r = t.getRequest();
			// The first match wins; a forced load can register a second task for the same request.
			if (r.locationId.equals(locationId) && r.requestId.equals(requestId))
				return t;
		}
		return null;
	}

	void addLoadTask(WeatherLoadTask task) {
		myLoadTasks.add(task);
	}

	void removeLoadTask(WeatherLoadTask task) {
		myLoadTasks.remove(task);
	}

	/**
	 * Cancels the running loads of the request's location and request id.
	 */
	public void stopLoadRequests(WeatherRequest request) {
		WeatherLoadTask t;
		// Loops since several loads may be registered; each cancel must remove its task, through
		// doCancel, or the loop never ends.
		while ((t = findLoadTask(request.locationId, request.requestId)) != null)
			t.cancel();
	}

	/**
	 * The forecast's provider, "yrno" when the forecast names none.
	 */
	public String resolveForecastProviderId(String locationId, String providerId) {
		// locationId is not used.
		return providerId != null ? providerId : "yrno";
	}
}
