package rs.lib.unit;

import rs.lib.locale.RsLocale;

public class Units {
	public static final String CELSIUS = "c";
	public static final String FAHRENHEIT = "f";
	public static final String METER_PER_SECOND = "mps";
	public static final String KM_PER_HOUR = "kph";
	public static final String MILE_PER_HOUR = "mph";

	public static String getPostfix(String unit) {
		switch (unit) {
			case CELSIUS: return "°C";
			case FAHRENHEIT: return "°F";
			case METER_PER_SECOND: return RsLocale.get("m/s");
			case KM_PER_HOUR: return RsLocale.get("km/h");
			case MILE_PER_HOUR: return RsLocale.get("mph");
		}
		return unit;
	}
}
