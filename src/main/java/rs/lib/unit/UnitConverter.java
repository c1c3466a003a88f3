package rs.lib.unit;

public class UnitConverter {
	private static UnitConverter ourInstance;

	public static UnitConverter geti() {
		if (ourInstance == null)
			ourInstance = new UnitConverter();
		return ourInstance;
	}

	public float convert(String from, String to, float value) {
		if (from.equals(to))
			return value;
		if (Units.CELSIUS.equals(from) && Units.FAHRENHEIT.equals(to))
			return value * 9f / 5f + 32f;
		if (Units.FAHRENHEIT.equals(from) && Units.CELSIUS.equals(to))
			return (value - 32f) * 5f / 9f;
		return value / toMetersPerSecond(to) * toMetersPerSecond(from);
	}

	private static float toMetersPerSecond(String unit) {
		switch (unit) {
			case Units.METER_PER_SECOND: return 1f;
			case Units.KM_PER_HOUR: return 1f / 3.6f;
			case Units.MILE_PER_HOUR: return 0.44704f;
		}
		throw new IllegalArgumentException("unknown unit " + unit);
	}
}
