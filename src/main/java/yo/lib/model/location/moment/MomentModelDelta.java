/*
 * Flags for what changed in a moment model: the moment, the location's delta and the weather.
 */
package yo.lib.model.location.moment;

import yo.lib.model.location.LocationDelta;

public class MomentModelDelta {
	public boolean moment;
	public LocationDelta location;
	public boolean weather;
}
