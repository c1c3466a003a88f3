// Stand-in for the licence check: free unless bought, and nothing in this program buys.
package yo.host.model;

import rs.lib.event.Signal;

public class LicenseManager {
	public static final int FREE_DAYS_COUNT = 3;
	public Signal onChange = new Signal();

	public boolean isFree() {
		return true;
	}

	/**
	 * The days of forecast that the licence shows.
	 */
	public int getLimitedDaysCount() {
		// isFree() is always true, so this always returns FREE_DAYS_COUNT, 3.
		return isFree() ? FREE_DAYS_COUNT : -1;
	}
}
