package rs.lib.astro;

/**
 * Local hours when the sun crosses an elevation going up (rise) and down (set); NaN when it
 * does not cross it that day.
 */
public class RiseSetTime {
	/**
	 * NaN start, so an unfilled result reads as no crossing.
	 */
	public float rise = Float.NaN;
	public float set = Float.NaN;
}
