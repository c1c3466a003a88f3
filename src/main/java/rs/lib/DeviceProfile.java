// Device stand-in: the app runs as on a phone (no tablet, no TV).
package rs.lib;

/**
 * Public mutable flags; both start false, so code sees neither tablet nor TV.
 */
public class DeviceProfile {
	public static boolean isTablet = false;
	public static boolean isTv = false;
}
