package yo.lib.model.location;

/**
 * What changed in a Location: home, the home location of the manager changed; switched, the
 * location now stands for another place.
 */
public class LocationDelta {
	/**
	 * Both start false; weather changes still dispatch with an all-false delta.
	 */
	public boolean home;
	public boolean switched;
}
