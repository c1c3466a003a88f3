package yo.lib.model.weather;

import rs.lib.locale.RsLocale;
import rs.lib.unit.UnitManager;
import rs.lib.unit.Units;
import yo.lib.model.weather.model.Weather;

public class WeatherUtil {
	private static final String[] DIRECTIONS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};

	/**
	 * The temperature in the active unit, rounded, with "°" (or the unit's postfix when showUnit),
	 * "+" before a positive value when showSign; "?" when unknown or expired.
	 */
	public static String formatTemperature(Weather weather, boolean showUnit, boolean showSign) {
		float v = weather.temperature.getValue();
		if (Float.isNaN(v) || weather.isExpired())
			return "?";
		UnitManager um = UnitManager.geti();
		String text = um.formatAspect("temperature", v, false);
		if (showSign && !text.startsWith("-") && !text.equals("0"))
			text = "+" + text;
		return text + (showUnit ? Units.getPostfix(um.getUnitSystem().getUnit("temperature")) : "°");
	}

	/**
	 * The compass point the wind comes from: "NW" when isShort, else "North-West"; the degrees
	 * follow when showDegrees.
	 */
	public static String formatWindDirection(float degrees, boolean isShort, boolean showDegrees) {
		int i = Math.round(((degrees % 360 + 360) % 360) / 22.5f) % 16;
		String text = DIRECTIONS[i];
		if (!isShort) {
			StringBuilder b = new StringBuilder();
			for (char c : text.toCharArray()) {
				if (b.length() > 0)
					b.append('-');
				b.append(c == 'N' ? "North" : c == 'S' ? "South" : c == 'E' ? "East" : "West");
			}
			text = b.toString();
		}
		text = RsLocale.get(text);
		if (showDegrees)
			text += " " + Math.round(degrees) + "°";
		return text;
	}
}
