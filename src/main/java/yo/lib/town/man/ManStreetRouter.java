package yo.lib.town.man;

import java.util.ArrayList;
import java.util.HashMap;

import yo.lib.town.street.Avenue;
import yo.lib.town.street.Intersection;
import yo.lib.town.street.Road;
import yo.lib.town.street.RoadLocation;
import yo.lib.town.street.Street;
import yo.lib.town.street.StreetLife;

/**
 * Routes a man from a location to another through the fewest roads. A route is the start, the
 * crossings and the finish; each point's road is the one walked to reach it. A crossing is taken
 * at the man's depth on the street he leaves, or at a random depth of the street he enters.
 */
public class ManStreetRouter {
	private StreetLife myStreetLife;

	public ManStreetRouter(StreetLife streetLife) {
		myStreetLife = streetLife;
	}

	/**
	 * Null when no road leads from start to finish.
	 */
	public ArrayList<RoadLocation> buildRoute(RoadLocation start, RoadLocation finish) {
		// breadth-first over roads; each road remembers the crossing it was reached through
		HashMap<Road, Intersection> via = new HashMap<>();
		ArrayList<Road> queue = new ArrayList<>();
		queue.add(start.road);
		// The start road maps to null, which ends the walk back below.
		via.put(start.road, null);
		// Breadth-first, so the finish road is reached through the fewest crossings; the search
		// stops as soon as it is reached.
		for (int i = 0; i < queue.size() && !via.containsKey(finish.road); i++) {
			Road road = queue.get(i);
			for (Intersection x : road.intersections) {
				// Each intersection joins one street and one avenue, so the other one is the next
				// road.
				Road next = road == x.street ? x.avenue : x.street;
				if (!via.containsKey(next)) {
					via.put(next, x);
					queue.add(next);
				}
			}
		}
		if (!via.containsKey(finish.road))
			return null;

		ArrayList<Intersection> crossings = new ArrayList<>();
		// Walks back from the finish road to the start, prepending, so crossings run from start to
		// finish.
		for (Road r = finish.road; via.get(r) != null;) {
			Intersection x = via.get(r);
			crossings.add(0, x);
			r = r == x.street ? x.avenue : x.street;
		}

		ArrayList<RoadLocation> route = new ArrayList<>();
		route.add(start);
		RoadLocation last = start;
		Road road = start.road;
		for (Intersection x : crossings) {
			RoadLocation p = new RoadLocation();
			p.road = road;
			if (road instanceof Street) {
				// Leaving a street, he crosses at his current depth, on the avenue's middle line
				// (direction 0).
				p.z = last.z;
				p.x = x.avenue.getXForZ(p.z, 0);
				road = x.avenue;
			} else {
				// Leaving an avenue, he crosses at a random depth of the street entered, on the
				// avenue half for the direction walked.
				p.z = x.street.randomizeZ();
				p.x = ((Avenue) road).getXForZ(p.z, p.z > last.z ? 3 : 4);
				road = x.street;
			}
			route.add(p);
			last = p;
		}
		// When start and finish share a road, the route is just start then finish.
		route.add(finish);
		return route;
	}
}
