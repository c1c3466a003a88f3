package rs.lib.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {
	public static final long DAY_MS = 24 * 60 * 60 * 1000L;

	/**
	 * Whole days from the day of d1 to the day of d2 (both read in GMT); Integer.MAX_VALUE when
	 * either is missing.
	 */
	public static int getDayDelta(Date d1, Date d2) {
		if (d1 == null || d2 == null)
			return Integer.MAX_VALUE;
		// floorDiv keeps days before 1970 right: -1 ms falls on day -1, not day 0.
		return (int) (Math.floorDiv(d2.getTime(), DAY_MS) - Math.floorDiv(d1.getTime(), DAY_MS));
	}

	public static Date createGmt() {
		// A Date holds UTC milliseconds, so no zone applies here.
		return new Date();
	}

	public static Date clone(Date d) {
		return new Date(d.getTime());
	}

	private static SimpleDateFormat createIsoFormat() {
		// SimpleDateFormat is not thread-safe, so each call makes its own.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		return f;
	}

	public static String formatIsoGmt(Date d) {
		return createIsoFormat().format(d);
	}

	/**
	 * Null when s is null or not in the form formatIsoGmt writes.
	 */
	public static Date parseIsoGmt(String s) {
		try {
			return s == null ? null : createIsoFormat().parse(s);
		} catch (ParseException e) {
			return null;
		}
	}
}
