package yo.lib.model.location.weather;

import org.json.JSONObject;

import java.util.Date;

import rs.lib.RsSystemContext;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import yo.lib.model.weather.RequestNodeAccess;
import yo.lib.model.weather.WeatherLoadTask;
import yo.lib.model.weather.WeatherManager;
import yo.lib.model.weather.WeatherRequest;
import yo.lib.model.weather.WeatherRequestAutoUpdater;

/**
 * One request of a location's weather (current or forecast): it reads the answer from the
 * WeatherManager's request node whenever a load stores one, reloads and auto-updates. The work
 * runs on the main thread; calls from other threads are queued there.
 */
public abstract class LocationWeatherPart {
	private final LocationWeather myHost;
	private final String myRequestId;
	private String myLocationId;
	private WeatherRequestAutoUpdater myAutoUpdater;

	private EventListener onManagerChange = new EventListener() {
		public void onEvent(Event e) {
			WeatherRequest r = (WeatherRequest) e.target;
			// Answers for other locations or request kinds are ignored; a null myLocationId never
			// matches.
			if (!r.requestId.equals(myRequestId) || !r.locationId.equals(myLocationId))
				return;
			JSONObject node = WeatherManager.geti().getRequestNode(myLocationId, myRequestId, false);
			// A failed load keeps the last answer.
			if (node.has("error"))
				return;
			readNode(node);
			myHost.onPartChange(LocationWeatherPart.this);
		}
	};

	LocationWeatherPart(LocationWeather host, String requestId) {
		myHost = host;
		myRequestId = requestId;
		// Registered from construction until dispose.
		WeatherManager.geti().onChange.add(onManagerChange);
	}

	public boolean isAutoUpdate() {
		return myAutoUpdater != null;
	}

	public void setAutoUpdate(final boolean value) {
		onMain(new Runnable() {
			public void run() {
				// Repeated calls with the same value do nothing.
				if (value == (myAutoUpdater != null))
					return;
				if (value) {
					myAutoUpdater = new WeatherRequestAutoUpdater();
					// The name joins the location's name and the request id, for logs.
					myAutoUpdater.name = myHost.location.name + " " + myRequestId;
					myAutoUpdater.run(true);
					// Without a location id the updater starts with no request; setLocationId
					// gives it one later.
					if (myLocationId != null)
						myAutoUpdater.setRequest(new WeatherRequest(myLocationId, myRequestId));
				} else {
					myAutoUpdater.dispose();
					myAutoUpdater = null;
				}
			}
		});
	}

	/**
	 * Loads now; without force a fresh answer in the request node is kept.
	 */
	public void reload(final boolean force) {
		onMain(new Runnable() {
			public void run() {
				// With no location there is nothing to load.
				if (myLocationId == null)
					return;
				WeatherLoadTask task = new WeatherLoadTask(new WeatherRequest(myLocationId, myRequestId));
				task.setForce(force);
				task.start();
			}
		});
	}

	void setLocationId(final String id) {
		onMain(new Runnable() {
			public void run() {
				myLocationId = id;
				// The stored answer is read at once, so the content switches before any load.
				readNode(id == null ? null : WeatherManager.geti().getRequestNode(id, myRequestId, false));
				// Notifies even when the id is null, so listeners see the content cleared.
				myHost.onPartChange(LocationWeatherPart.this);
				if (myAutoUpdater != null && id != null)
					myAutoUpdater.setRequest(new WeatherRequest(id, myRequestId));
			}
		});
	}

	private void readNode(JSONObject node) {
		JSONObject answer = node == null ? null : node.optJSONObject("weather");
		// The download time is parsed only when there is an answer.
		readAnswer(answer, answer == null ? null : RequestNodeAccess.parseDownloadTimeGmt(node));
	}

	/**
	 * answer is null when there is none; then the content is cleared.
	 */
	protected abstract void readAnswer(JSONObject answer, Date downloadTime);

	void dispose() {
		WeatherManager.geti().onChange.remove(onManagerChange);
		// The updater is disposed on the main thread; from another thread this happens later, when
		// the queued call runs.
		setAutoUpdate(false);
	}

	private static void onMain(Runnable r) {
		RsSystemContext sc = RsSystemContext.geti();
		// Runs inline on the main thread, which keeps the call order there; from other threads the
		// call is queued and runs later.
		if (Thread.currentThread() == sc.mainThreadController.getThread())
			r.run();
		else
			sc.mainThreadController.queueEvent(r);
	}
}
