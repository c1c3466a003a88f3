package yo.lib.model.location.moment;

/**
 * A point in time (GMT ms, now by default) seen in the location's time zone (hours).
 */
public class Moment {
	/**
	 * -1 means unset; getGmt then follows the clock.
	 */
	private long myGmt = -1;
	private float myTimeZone;

	public void setGmt(long value) {
		myGmt = value;
	}

	public long getGmt() {
		return myGmt == -1 ? System.currentTimeMillis() : myGmt;
	}

	public void setTimeZone(float value) {
		myTimeZone = value;
	}

	public float getTimeZone() {
		return myTimeZone;
	}

	/**
	 * The local hour of the day with its fraction, e.g. 12.5 at half past noon.
	 */
	public float getLocalRealHour() {
		long day = 24 * 3600000L;
		// The double modulo keeps negative sums in 0..day: gmt 0 in zone -5 gives 19.0.
		long local = ((getGmt() + (long) (myTimeZone * 3600000)) % day + day) % day;
		return local / 3600000f;
	}
}
