package yo.lib.model.weather;

import org.json.JSONObject;

import java.util.Date;

import rs.lib.json.JsonUtil;
import rs.lib.time.TimeUtil;

/**
 * Reads a request node: "downloadTime" (of the last load, ISO GMT), "httpCacheAge" (seconds),
 * "weather" (the last answer), "error" (when the last load failed).
 */
public class RequestNodeAccess {
	/**
	 * 30 minutes, in seconds: 1800.
	 */
	public static final long DEFAULT_UPDATE_DELAY_SEC = 30 * 60;

	public static long getHttpCacheAgeSec(JSONObject node) {
		return node.optLong("httpCacheAge", 0);
	}

	public static Date parseDownloadTimeGmt(JSONObject node) {
		return TimeUtil.parseIsoGmt(JsonUtil.getAttribute(node, "downloadTime"));
	}

	/**
	 * The time from a download to the next: the HTTP cache age, or the default when the server
	 * gave none.
	 */
	public static long getUpdateDelaySec(long httpCacheAgeSec) {
		// A zero or negative age counts as none; e.g. max-age=600 gives 600, no age gives 1800.
		return httpCacheAgeSec > 0 ? httpCacheAgeSec : DEFAULT_UPDATE_DELAY_SEC;
	}
}
