package yo.lib.town.man;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;

import org.junit.Test;

import yo.lib.town.street.Avenue;
import yo.lib.town.street.Intersection;
import yo.lib.town.street.Road;
import yo.lib.town.street.RoadLocation;
import yo.lib.town.street.Street;
import yo.lib.town.street.StreetLife;

public class ManStreetRouterTest {
	// streets at depth 800 and 900 joined by avenues at x 100 and 500; street 2 joins nothing
	private final Street s0 = new Street(0, 1000, 800), s1 = new Street(0, 1000, 900), s2 = new Street(0, 1000, 1000);
	private final Avenue a0 = new Avenue(100, 100, 20, 20, 1000, 700), a1 = new Avenue(500, 500, 20, 20, 1000, 700);
	private final StreetLife life = new StreetLife(null, new Road[] {s0, s1, s2, a0, a1},
			new Intersection[] {new Intersection(0, 0), new Intersection(1, 0), new Intersection(1, 1)});

	private static RoadLocation at(Road road, float x, float z) {
		RoadLocation loc = new RoadLocation();
		loc.road = road;
		loc.x = x;
		loc.z = z;
		return loc;
	}

	@Test
	public void routesThroughTheFewestRoadsAndCrossesWhereTheyMeet() {
		RoadLocation start = at(s0, 700, 800), finish = at(a1, 500, 950);
		ArrayList<RoadLocation> route = life.manRouter.buildRoute(start, finish);
		// The route turns back west to x 100, although avenue 1 lies at 500. Street 0 reaches
		// avenue 1 only through avenue 0 and street 1.
		assertEquals(5, route.size());
		assertSame(start, route.get(0));
		// along street 0 to avenue 0, at the man's depth
		assertSame(s0, route.get(1).road);
		assertEquals(100, route.get(1).x, 0.01f);
		assertEquals(800, route.get(1).z, 0.01f);
		// along avenue 0 to street 1, on its walking side
		assertSame(a0, route.get(2).road);
		assertEquals(900, route.get(2).z, 0.01f);
		// 105 is avenue 0's x of 100 plus 5 for its walking side.
		assertEquals(105, route.get(2).x, 0.01f);
		// along street 1 to avenue 1, then along it to the finish
		assertSame(s1, route.get(3).road);
		assertEquals(500, route.get(3).x, 0.01f);
		assertSame(finish, route.get(4));

		// On a single road, the route holds only the start and the finish.
		assertEquals(2, life.manRouter.buildRoute(at(s1, 0, 900), at(s1, 1000, 900)).size());
		// No road joins street 2, so there is no route and the result is null.
		assertNull(life.manRouter.buildRoute(start, at(s2, 0, 1000)));
	}
}
