/*
 * Maps the temperature and wind speed aspects to unit ids under a system name.
 */
package rs.lib.unit;

import java.util.HashMap;

/**
 * A unit for each aspect ("temperature", "wind_speed").
 */
public class UnitSystem {
	private final String myName;
	private final HashMap<String, String> myUnits = new HashMap<>();

	public UnitSystem(String name, String temperatureUnit, String windSpeedUnit) {
		myName = name;
		myUnits.put("temperature", temperatureUnit);
		myUnits.put("wind_speed", windSpeedUnit);
	}

	public String getName() {
		return myName;
	}

	public String getUnit(String aspect) {
		// Null for any aspect other than the two the constructor puts.
		return myUnits.get(aspect);
	}
}
