package yo.lib.town.street;

/**
 * A place on a road. Anchor 1 or 2 is the x1 or x2 end of a street. Direction: 1 toward smaller x,
 * 2 toward greater x, 3 away from the viewer (greater z), 4 toward the viewer.
 */
public class RoadLocation {
	public String id;
	public Road road;
	/**
	 * Used by cars; walking routes use road, x and z.
	 */
	public StreetLane lane;
	public float x;
	public float z;
	public int anchor;
	public int direction;
	public boolean bigThreat;
}
