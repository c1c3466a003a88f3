/*
 * A lazily created, static map from location id to info. Every method is synchronized, so threads
 * share one instance and one map. A second put with the same id replaces the earlier info.
 */
package yo.lib.model.location;

import java.util.HashMap;

/**
 * The location infos known to the app, by id.
 */
public class LocationInfoCollection {
	private static LocationInfoCollection ourInstance;
	private final HashMap<String, LocationInfo> myInfos = new HashMap<>();

	public static synchronized LocationInfoCollection geti() {
		if (ourInstance == null)
			ourInstance = new LocationInfoCollection();
		return ourInstance;
	}

	public synchronized LocationInfo get(String id) {
		return myInfos.get(id);
	}

	public synchronized void put(LocationInfo info) {
		myInfos.put(info.getId(), info);
	}
}
