package rs.lib.unit;

/**
 * Unit systems: "cwf", the weather server's, and the active one that values are shown in.
 */
public class UnitManager {
	private static UnitManager ourInstance;
	private final UnitSystem myCwf = new UnitSystem("cwf", Units.CELSIUS, Units.METER_PER_SECOND);
	private final UnitSystem myUnitSystem = new UnitSystem("Metric", Units.CELSIUS, Units.METER_PER_SECOND);

	public static UnitManager geti() {
		if (ourInstance == null)
			ourInstance = new UnitManager();
		return ourInstance;
	}

	public UnitSystem getUnitSystem() {
		return myUnitSystem;
	}

	/**
	 * The system of the given id; only "cwf" is known besides the active one.
	 */
	public UnitSystem getUnitSystem(String id) {
		// Any other id, including the active system's name, gives null.
		return "cwf".equals(id) ? myCwf : null;
	}

	/**
	 * A value in the cwf unit of the aspect, shown rounded in the active unit, with its postfix
	 * when showUnit.
	 */
	public String formatAspect(String aspect, float value, boolean showUnit) {
		String unit = myUnitSystem.getUnit(aspect);
		float v = UnitConverter.geti().convert(myCwf.getUnit(aspect), unit, value);
		// Rounds half up: 2.5 gives "3" and -2.5 gives "-2".
		String text = Integer.toString(Math.round(v));
		return showUnit ? text + " " + Units.getPostfix(unit) : text;
	}
}
