/*
 * Returns the localized name of the unit system now in use.
 */
package yo.app;

import rs.lib.locale.RsLocale;
import rs.lib.unit.UnitManager;

public class AppUtil {
	public static String formatUnitSystemSummary() {
		return RsLocale.get(UnitManager.geti().getUnitSystem().getName());
	}
}
