/*
 * Unit ids and the postfixes they are shown with.
 */
package rs.lib.unit;

import rs.lib.locale.RsLocale;

public class Units {
	public static final String CELSIUS = "c";
	public static final String METER_PER_SECOND = "mps";

	public static String getPostfix(String unit) {
		if (CELSIUS.equals(unit))
			return "°C";
		if (METER_PER_SECOND.equals(unit))
			return RsLocale.get("m/s");
		// An unknown id, null included, is its own postfix.
		return unit;
	}
}
