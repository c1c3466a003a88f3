/*
 * Reads typed values from org.json objects without throwing. A null object or an absent key yields
 * null, zero or the caller's default, and format pretty-prints with a fallback.
 */
package rs.lib.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Null-safe reads: a missing key gives null, 0 or the default given.
 */
public class JsonUtil {
	public static String getAttribute(JSONObject json, String key) {
		// isNull is true for both an absent key and a JSON null, so both give null rather than
		// optString's text.
		return json == null || json.isNull(key) ? null : json.optString(key);
	}

	public static JSONObject getJson(JSONObject json, String key) {
		return json == null ? null : json.optJSONObject(key);
	}

	public static JSONArray getArray(JSONObject json, String key) {
		return json == null ? null : json.optJSONArray(key);
	}

	/**
	 * Unlike the other reads, the array must not be null; an index out of range gives null.
	 */
	public static Object get(JSONArray array, int i) {
		return array.opt(i);
	}

	public static int getInt(JSONObject json, String key) {
		return getInt(json, key, 0);
	}

	public static int getInt(JSONObject json, String key, int defaultValue) {
		return json == null ? defaultValue : json.optInt(key, defaultValue);
	}

	public static float getFloat(JSONObject json, String key) {
		return getFloat(json, key, 0f);
	}

	public static float getFloat(JSONObject json, String key, float defaultValue) {
		// optDouble's result is narrowed to float, and a value that is not a number gives the
		// default.
		return json == null ? defaultValue : (float) json.optDouble(key, defaultValue);
	}

	public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
		return json == null ? defaultValue : json.optBoolean(key, defaultValue);
	}

	public static String format(JSONObject json) {
		try {
			// The 2 indents nested levels by two spaces; on a JSONException the compact form is
			// returned instead.
			return json.toString(2);
		} catch (JSONException e) {
			return json.toString();
		}
	}
}
