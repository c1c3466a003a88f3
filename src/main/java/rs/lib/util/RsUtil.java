package rs.lib.util;

public class RsUtil {
	/**
	 * Null-safe equality.
	 */
	public static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
