package yo.lib.model.location;

import org.json.JSONObject;

import rs.lib.json.JsonUtil;

/**
 * What the server tells of a location.
 */
public class LocationInfo {
	/**
	 * The country's traffic side: 1 left-hand, 2 right-hand.
	 */
	private int myTrafficSide = 2;
	private float myLatitude;

	public int getTrafficSide() {
		return myTrafficSide;
	}

	public float getLatitude() {
		return myLatitude;
	}

	public void setLatitude(float value) {
		myLatitude = value;
	}

	private String myId;
	private String myName;
	/**
	 * In degrees, east positive; MomentModel divides it by 15 to get hours.
	 */
	public float longitude;
	/**
	 * Hours from GMT.
	 */
	public float timeZone;

	public String getId() {
		return myId;
	}

	public String getName() {
		return myName;
	}

	/**
	 * The server's answer: id, name, latitude, longitude, timeZone, trafficSide.
	 */
	public static LocationInfo fromJson(JSONObject json) {
		LocationInfo info = new LocationInfo();
		info.myId = JsonUtil.getAttribute(json, "id");
		info.myName = JsonUtil.getAttribute(json, "name");
		info.myLatitude = JsonUtil.getFloat(json, "latitude");
		info.longitude = JsonUtil.getFloat(json, "longitude");
		// In hours, and it may be fractional, e.g. 5.5.
		info.timeZone = JsonUtil.getFloat(json, "timeZone");
		// trafficSide is optional; without it the default 2 stays.
		info.myTrafficSide = JsonUtil.getInt(json, "trafficSide", info.myTrafficSide);
		return info;
	}
}
