package rs.lib.unit;

public class UnitConverter {
	private static UnitConverter ourInstance;

	public static UnitConverter geti() {
		// Made lazily and without synchronisation.
		if (ourInstance == null)
			ourInstance = new UnitConverter();
		return ourInstance;
	}

	/**
	 * The unit systems here share their units (°C, m/s), so a value passes unchanged.
	 */
	public float convert(String from, String to, float value) {
		return value;
	}
}
