package rs.lib.util;

public class StringUtil {
	/**
	 * Two digits at least: 7 gives "07".
	 */
	public static String zeroPad(int value) {
		// Negatives are not padded: -5 gives "-5".
		return value < 10 && value >= 0 ? "0" + value : Integer.toString(value);
	}
}
