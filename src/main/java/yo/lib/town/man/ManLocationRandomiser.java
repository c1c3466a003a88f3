/*
 * Picks random positions on the town layout held by StreetLife (streets, avenues and doorways) and
 * builds casual routes from them. A route starts at a spawn point or an entrance, and
 * randomizeRouteFinish then picks an end that avoids the start's street anchor, avenue or doorway.
 * Both points go to the StreetLife router's buildRoute. Street points are sampled across a
 * street's x1..x2 and z1..z2 extents, and avenue points along z, with x taken from the avenue's
 * geometry.
 */
package yo.lib.town.man;

import java.util.ArrayList;

import yo.lib.town.street.Avenue;
import yo.lib.town.street.DoorwayLocation;
import yo.lib.town.street.RoadLocation;
import yo.lib.town.street.Street;
import yo.lib.town.street.StreetLife;

public class ManLocationRandomiser {

	private Man myMan;
	private StreetLife myStreetLife;
	
	public ManLocationRandomiser(Man man) {
		myMan = man;
		myStreetLife = man.getStreetLife();
	}

	// p0 < 0.5: street
	// p0 < 1: avenue
	public RoadLocation randomizeSpawnLocation() {
		RoadLocation result = null;
		float p0 = (float) Math.random();
		if (p0 < 0.5f) {
			result = randomizeStreetLocation(null);
		} else if (p0 < 1f) {
			result = randomizeAvenueLocation(null);
		}
		return result;
	}

	// p0 < 0.5: street
	// p0 < 0.75: avenue
	// p0 < 1: doorway
	public RoadLocation randomizeEntrance() {
		RoadLocation result = null;
		float p0 = (float) Math.random();
		// && binds tighter than ||, so when avenue entrances are disabled the avenue quarter goes
		// to streets as well, giving streets 75%.
		if (p0 < 0.5f || p0 < 0.75f && !myStreetLife.avenueEntranceEnabled) {
			result = randomizeStreetEntrance();
		} else if (p0 < 0.75f) {
			result = randomizeAvenueEntrance();
			// randomizeAvenueEntrance returns null when avenue entrances are disabled.
			if (result == null)
				result = randomizeStreetEntrance();
		} else if (p0 < 1f) {
			DoorwayLocation loc = myStreetLife.randomizeDoorway(); 
			result = loc;
			// a busy door falls back to a street entrance
			if (loc.door.isBusy()) result = randomizeStreetEntrance();
		}
		return result;
	}

	
	public RoadLocation randomizeStreetEntrance() {
		return randomizeStreetEntrance(null, -1);
	}


	public RoadLocation randomizeStreetEntrance(Street street, int anchor) {
		Street nextRoad = null;
		if (street == null) {
			// Only streets listed in manStreetIndices are chosen; each value is an index into
			// streets.
			int i0 = myStreetLife.manStreetIndices.get((int) (Math.random() * myStreetLife.manStreetIndices.size()));
			nextRoad = myStreetLife.streets.get(i0);
		} else {
			nextRoad = street;
		}
		
		RoadLocation result = new RoadLocation();
		result.road = nextRoad;
		
		// -1 means pick a side at random; anchor 1 places the man at x1, and any other anchor
		// places him at x2.
		if (anchor == -1) {
			boolean startSide = Math.random() < 0.5;
			anchor = startSide ? 1 : 2;
		}
		result.anchor = anchor;
		if (result.anchor == 1) {
			result.x = nextRoad.x1;
		} else {
			result.x = nextRoad.x2;
		}
		float p1 = (float) Math.random();
		// Example: with p1 = 0.25, z1 = 10 and z2 = 20, z = 0.75 * (10 - 20) + 20 = 12.5.
		result.z = (1 - p1) * (nextRoad.z1 - nextRoad.z2) + nextRoad.z2;
		return result;
	}

	public RoadLocation randomizeAvenueEntrance() {
		return randomizeAvenueEntrance(null);
	}
	
	public RoadLocation randomizeAvenueEntrance(Avenue avenue) {
		RoadLocation result = null;
		// Callers must handle null here.
		if (!myStreetLife.avenueEntranceEnabled) return result;
		Avenue nextRoad = null;
		if (avenue == null) {
			int i0 = (int) (Math.random() * myStreetLife.avenues.size());
			nextRoad = myStreetLife.avenues.get(i0);
		} else {
			nextRoad = avenue;
		}
		result = new RoadLocation();
		result.road = nextRoad;
		// An avenue entrance is always at the avenue's z2 end, facing direction 3.
		result.anchor = 2;
		result.direction = 3;
		result.z = nextRoad.z2;
		
		result.x = nextRoad.getXForZ(result.z, result.direction);
		
		return result;
	}


	public RoadLocation randomizeStreetLocation(Street street) {
		Street nextRoad = null;
		if (street == null) {
			int i0 = myStreetLife.manStreetIndices.get((int) (Math.random() * myStreetLife.manStreetIndices.size()));
			nextRoad = myStreetLife.streets.get(i0);
		} else {
			nextRoad = street;
		}
		
		RoadLocation result = new RoadLocation();
		result.road = nextRoad;
		
		float p1 = (float) Math.random();
		// Example: with p1 = 0.5, x1 = 100 and x2 = 300, x = 200.
		result.x = p1 * (nextRoad.x2 - nextRoad.x1) + nextRoad.x1;
		
		float p2 = (float) Math.random();
		result.z = p2 * (nextRoad.z1 - nextRoad.z2) + nextRoad.z2;

		// Direction 1 or 2, each with even odds.
		result.direction = 2;
		if (Math.random() < .5f) result.direction = 1;

		return result;
	}

	public RoadLocation randomizeAvenueLocation(Avenue avenue) {
		return randomizeAvenueLocation(avenue, 0);
	}

	public RoadLocation randomizeAvenueLocation(Avenue avenue, int direction) {
		Avenue nextRoad = null;
		if (avenue == null) {
			int i0 = (int) (Math.random() * myStreetLife.avenues.size());
			nextRoad = myStreetLife.avenues.get(i0);
		} else {
			nextRoad = avenue;
		}
		
		RoadLocation result = new RoadLocation();
		result.road = nextRoad;
		
		float p2 = (float) Math.random();
		result.z = p2 * (nextRoad.z1 - nextRoad.z2) + nextRoad.z2;
		
		// If the sampled z falls on a street, it is moved to street.z1 + 1 or street.z2 - 1 with
		// even odds.
		Street street = myStreetLife.findStreetForZ(result.z);
		if (street != null) {
			result.z = Math.random() < 0.5 ? street.z1 + 1 : street.z2 - 1;
		}
		
		// With direction 0, as the one-argument overload passes, neither direction nor x is set
		// here.
		if (direction != 0) {
			result.direction = direction;
			result.x = nextRoad.getXForZ(result.z, result.direction);
		}

		return result;
	}

	/**
	 * Start and finish are random; only the path between them comes from the router.
	 */
	public ArrayList randomizeCasualRouteForEntrance() {
		RoadLocation start = randomizeEntrance();
		RoadLocation target = randomizeRouteFinish(start);
		return myMan.getStreetLife().manRouter.buildRoute(start, target);
	}

	/**
	 * Passes the given points straight to the router; nothing here is random.
	 */
	public ArrayList randomizeNewRoute(RoadLocation start,RoadLocation target){
		return myStreetLife.manRouter.buildRoute(start, target);

	}

	public ArrayList randomizeRouteToTarget(RoadLocation start, RoadLocation target){
		return myStreetLife.manRouter.buildRoute(start, target);
	}
	public ArrayList randomizeCasualRouteForSpawn() {
		RoadLocation start = randomizeSpawnLocation();
		RoadLocation target = randomizeRouteFinish(start);
		return myStreetLife.manRouter.buildRoute(start, target);
	}

	public RoadLocation randomizeRouteFinish(RoadLocation start) {
		RoadLocation target = null;
		float p0 = (float) Math.random();
		// Uses the same street, avenue and doorway odds as randomizeEntrance, including the
		// fallback to streets when avenue entrances are disabled.
		if (p0 < 0.5f || p0 < 0.75 && !myMan.getStreetLife().avenueEntranceEnabled) {
			int l = myMan.getStreetLife().manStreetIndices.size();
			int i0 = (int) (Math.random() * l);
			int i1 = myMan.getStreetLife().manStreetIndices.get(i0);
			// The index from manStreetIndices is looked up in roads here and cast to Street.
			Street street = (Street) myMan.getStreetLife().roads.get(i1);
			int anchor = 2;
			if (Math.random() < 0.5) anchor = 1;
			// never finish at the anchor the man started from
			if (start != null && start.road == street && start.anchor == anchor)
				anchor = anchor == 1 ? 2 : 1;
			target = myMan.locationRandomiser.randomizeStreetEntrance(street, anchor);
		} else if (p0 < 0.75f) {
			int l = myMan.getStreetLife().avenues.size();
			int i0 = (int) (Math.random() * l);
			Avenue avenue = myMan.getStreetLife().avenues.get(i0);
			// If the start was on this avenue, the next one is taken, wrapping around: with 3
			// avenues, index 2 becomes 0; with only one avenue, the same avenue is kept.
			if (start != null && start.road == avenue) {
				int i2 = (i0 + 1) % myMan.getStreetLife().avenues.size();
				avenue = myMan.getStreetLife().avenues.get(i2);
			}
			target = myMan.locationRandomiser.randomizeAvenueEntrance(avenue);
		} else if (p0 < 1f) {
			DoorwayLocation startDoorway = null;
			// When the start is not a doorway, null is passed on.
			if (start instanceof DoorwayLocation)
				startDoorway = (DoorwayLocation) start;
			target = myMan.getStreetLife().randomizeDoorway(startDoorway);
		}
		return target;
	}


}
