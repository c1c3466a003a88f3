/*
 * Reads the debug-mode flag from the shared options; it is off when the key is unset.
 */
package yo.host.model.options;

public class OptionsDebug {
	private static final String DEBUG_MODE = "debug.debugMode";

	public static boolean isDebugMode() {
		return Options.geti().getBoolean(DEBUG_MODE, false);
	}
}
