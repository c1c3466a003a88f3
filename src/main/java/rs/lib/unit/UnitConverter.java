package rs.lib.unit;

public class UnitConverter {
	private static UnitConverter ourInstance;

	public static UnitConverter geti() {
		if (ourInstance == null)
			ourInstance = new UnitConverter();
		return ourInstance;
	}

	/**
	 * The unit systems here share their units (°C, m/s), so a value only passes between equal
	 * units.
	 */
	public float convert(String from, String to, float value) {
		if (!from.equals(to))
			throw new IllegalArgumentException("no conversion from " + from + " to " + to);
		return value;
	}
}
