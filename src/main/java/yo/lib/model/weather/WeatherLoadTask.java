/*
 * Work moves across three threads. doStart runs on the caller: it checks freshness and registers
 * the task with the WeatherManager. doLoad runs on the LoadThread, and httpGet there fills myJson,
 * myHttpCacheAgeSec or myLoadError. doLoadFinish runs on the main thread: it writes those into the
 * node, dispatches onChange, and only then finishes through finishLoad.
 */
package yo.lib.model.weather;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

import rs.lib.event.Event;
import rs.lib.time.TimeUtil;

/**
 * Loads a WeatherRequest and keeps the answer, or the error, in the WeatherManager's request node
 * with the download time and the HTTP cache age; then WeatherManager.onChange and the finish.
 * Without force a fresh node is kept and nothing is loaded.
 */
public class WeatherLoadTask extends LoadTask {
	private final WeatherRequest myRequest;
	private boolean myIsForce;

	public WeatherLoadTask(WeatherRequest request) {
		myRequest = request;
	}

	public WeatherRequest getRequest() {
		return myRequest;
	}

	public void setForce(boolean value) {
		myIsForce = value;
	}

	protected Object getTarget() {
		return myRequest;
	}

	protected void doStart() {
		WeatherManager wm = WeatherManager.geti();
		// A missing node or one holding "error" is never fresh, so a failed load is retried on the
		// next start. Example: a download at 12:00 with httpCacheAge 600 stays fresh until 12:10;
		// with no cache age the 1800 s default keeps it fresh until 12:30.
		if (!myIsForce && isFresh(wm.getRequestNode(myRequest.locationId, myRequest.requestId, false))) {
			done();
			return;
		}
		// Registered before the thread starts so findLoadTask and stopLoadRequests can reach it
		// while it loads; doLoadFinish or doCancel takes it out again.
		wm.addLoadTask(this);
		super.doStart();
	}

	private static boolean isFresh(JSONObject node) {
		if (node == null || node.has("error"))
			return false;
		Date d = RequestNodeAccess.parseDownloadTimeGmt(node);
		long delay = RequestNodeAccess.getUpdateDelaySec(RequestNodeAccess.getHttpCacheAgeSec(node));
		return d != null && d.getTime() + delay * 1000 > System.currentTimeMillis();
	}

	protected void doLoad() {
		httpGet(myRequest.url, myRequest.noCache);
	}

	protected void doLoadFinish() {
		WeatherManager wm = WeatherManager.geti();
		wm.removeLoadTask(this);
		JSONObject node = wm.getRequestNode(myRequest.locationId, myRequest.requestId, true);
		try {
			node.put("downloadTime", TimeUtil.formatIsoGmt(TimeUtil.createGmt()));
			if (myLoadError != null) {
				// On failure the earlier "weather" and "httpCacheAge" stay in the node beside the
				// error; String.valueOf turns a null message into the text "null".
				node.put("error", new JSONObject().put("message", String.valueOf(myLoadError.getMessage())));
			} else {
				node.remove("error");
				node.put("httpCacheAge", myHttpCacheAgeSec);
				node.put("weather", myJson);
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		// Dispatched before finishLoad, so onChange listeners read the new node before the finish
		// event.
		Event e = new Event("change");
		e.target = myRequest;
		wm.onChange.dispatch(e);
		finishLoad();
	}

	protected void doCancel() {
		WeatherManager.geti().removeLoadTask(this);
	}
}
