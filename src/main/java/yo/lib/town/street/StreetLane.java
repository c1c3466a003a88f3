package yo.lib.town.street;

import java.util.List;

/**
 * A car lane of a street: direction 2 drives toward greater x, 1 toward smaller x (for right-hand
 * traffic), at depth z1 (= z2).
 */
public class StreetLane {
	public int direction;
	public float z1;
	public float z2;
	/**
	 * Cars read the street's ends through this field, so it must be set.
	 */
	public Street street;
	public List<RoadLocation> pois;

	public StreetLane(int direction, float z) {
		// A one-depth lane; cars are placed at z1.
		this(direction, z, z);
	}

	public StreetLane(int direction, float z1, float z2) {
		this.direction = direction;
		this.z1 = z1;
		this.z2 = z2;
	}
}
