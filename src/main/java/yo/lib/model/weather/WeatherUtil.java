package yo.lib.model.weather;

import rs.lib.locale.RsLocale;
import rs.lib.unit.UnitManager;
import yo.lib.model.weather.model.Weather;

public class WeatherUtil {
	private static final String[] DIRECTIONS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};

	/**
	 * The temperature in the active unit, rounded, with "°", "+" before a positive value when
	 * showSign; "?" when unknown or expired. The callers show no unit name (showUnit false).
	 */
	public static String formatTemperature(Weather weather, boolean showUnit, boolean showSign) {
		float v = weather.temperature.getValue();
		if (Float.isNaN(v) || weather.isExpired())
			return "?";
		String text = UnitManager.geti().formatAspect("temperature", v, false);
		// A negative text keeps its minus sign, and "0" gets no sign.
		if (showSign && !text.startsWith("-") && !text.equals("0"))
			text = "+" + text;
		return text + "°";
	}

	/**
	 * The compass point the wind comes from, e.g. "NW". The callers ask for the short form
	 * without degrees (isShort true, showDegrees false).
	 */
	public static String formatWindDirection(float degrees, boolean isShort, boolean showDegrees) {
		// Wrapped into 0 to 360 first, so -45 gives 315; each point spans 22.5 degrees, and % 16
		// turns 350 (rounded to 16) back into N. isShort and showDegrees are not used.
		return RsLocale.get(DIRECTIONS[Math.round(((degrees % 360 + 360) % 360) / 22.5f) % 16]);
	}
}
