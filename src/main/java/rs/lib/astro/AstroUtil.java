package rs.lib.astro;

/**
 * The sun's elevation in degrees from the latitude, the day of the year (0 is January 1st) and
 * the solar hour (12 at noon), by the sun's declination over a circular orbit.
 */
public class AstroUtil {
	private static double declination(int dayOfYear) {
		// Day 0 gives about -23.1 degrees; the +23.44 peak falls at day 172.5.
		return Math.toRadians(-23.44 * Math.cos(2 * Math.PI / 365 * (dayOfYear + 10)));
	}

	public static float sunElevation(float latitude, int dayOfYear, float hour) {
		double lat = Math.toRadians(latitude), dec = declination(dayOfYear);
		// 15 degrees of hour angle per hour from noon; hour 18 gives 90.
		double h = Math.toRadians(15 * (hour - 12));
		return (float) Math.toDegrees(Math.asin(Math.sin(lat) * Math.sin(dec) + Math.cos(lat) * Math.cos(dec) * Math.cos(h)));
	}

	/**
	 * The hours when the sun crosses the elevation, NaN when it stays above or below all day.
	 */
	public static void sunRiseSet(float latitude, int dayOfYear, float elevation, RiseSetTime out) {
		double lat = Math.toRadians(latitude), dec = declination(dayOfYear);
		double cosH = (Math.sin(Math.toRadians(elevation)) - Math.sin(lat) * Math.sin(dec)) / (Math.cos(lat) * Math.cos(dec));
		// |cosH| above 1 means no crossing, and NaN then reaches rise and set. E.g. cosH 0 gives 6
		// hours: rise 6, set 18.
		float h = Math.abs(cosH) > 1 ? Float.NaN : (float) Math.toDegrees(Math.acos(cosH)) / 15;
		out.rise = 12 - h;
		out.set = 12 + h;
	}
}
