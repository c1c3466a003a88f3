package yo.lib.model.weather.model;

import org.json.JSONObject;

import rs.lib.json.JsonUtil;

public class Weather {
	public WeatherSky sky = new WeatherSky();
	/**
	 * Celsius.
	 */
	public FloatValue temperature = new FloatValue();
	public Wind wind = new Wind();
	/**
	 * GMT ms after which the weather is too old to show; 0 when there is none.
	 */
	public long expiryTime;

	public boolean isExpired() {
		// With expiryTime 0 this is always true, so a weather without an expiry counts as expired.
		return System.currentTimeMillis() >= expiryTime;
	}

	/**
	 * Reads the server's answer: temperature, sky {clouds, description}, wind {speed, gusts,
	 * direction (degrees or "variable")}; a missing value is NaN or null.
	 */
	public void readJson(JSONObject json) {
		// expiryTime is not read here and keeps its value.
		temperature.value = JsonUtil.getFloat(json, "temperature", Float.NaN);
		JSONObject sky = JsonUtil.getJson(json, "sky");
		this.sky.clouds.value = JsonUtil.getAttribute(sky, "clouds");
		this.sky.description.value = JsonUtil.getAttribute(sky, "description");
		JSONObject w = JsonUtil.getJson(json, "wind");
		wind.speed.value = JsonUtil.getFloat(w, "speed", Float.NaN);
		wind.gustsSpeed.value = JsonUtil.getFloat(w, "gusts", Float.NaN);
		// The direction is read twice: as the "variable" flag and as degrees.
		wind.direction.variable = "variable".equals(JsonUtil.getAttribute(w, "direction"));
		wind.direction.value = JsonUtil.getFloat(w, "direction", Float.NaN);
	}

	/**
	 * Copies the values, not the value objects, so each weather keeps its own FloatValue and
	 * StringValue instances.
	 */
	public void setContent(Weather w) {
		temperature.value = w.temperature.value;
		sky.clouds.value = w.sky.clouds.value;
		sky.description.value = w.sky.description.value;
		wind.speed.value = w.wind.speed.value;
		wind.gustsSpeed.value = w.wind.gustsSpeed.value;
		wind.direction.variable = w.wind.direction.variable;
		wind.direction.value = w.wind.direction.value;
		expiryTime = w.expiryTime;
	}
}
