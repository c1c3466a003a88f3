package yo.lib.town.street;

import java.util.ArrayList;
import java.util.List;

/**
 * A way through the town: a street (along x) or an avenue (along z).
 */
public class Road {
	public String id;
	/**
	 * Each entry links this road with one other road; the router walks them.
	 */
	public ArrayList<Intersection> intersections = new ArrayList<>();
	public List<RoadLocation> pois;

	/**
	 * A road keeps nothing of its street life.
	 */
	public void init(StreetLife streetLife) {
	}
}
