/*
 * Hides the man and sends a new random car down the lane whose points of interest include his
 * doorway, with that doorway as the car's stop. Each tick it waits until the car's ride script
 * reports it is stopped. It then shows the man beside the car and runs a two-point walk into the
 * door. This script passes its ticks and play state on to that walk and cancels it when it
 * finishes.
 */
package yo.lib.town.man;

import java.util.ArrayList;

import yo.lib.town.car.Car;
import yo.lib.town.car.CarStreet;
import yo.lib.town.car.ClassicCarStreetRideScript;
import yo.lib.town.street.DoorwayLocation;
import yo.lib.town.street.RoadLocation;
import yo.lib.town.street.Street;
import yo.lib.town.street.StreetLane;

/**
 * A man rides a car along the lane whose points of interest are the doorways; where it stops at
 * his doorway he gets out on the car's left (manSide 1) or right (2) and walks in through the door.
 */
public class CarRideToDoorScript extends ManScript {
	private static final float SIDE_OFFSET = 30;
	private DoorwayLocation myEnd;
	private int myManSide;
	private Car myCar;
	private ManRouteScript myWalk;

	public CarRideToDoorScript(Man man, DoorwayLocation end, int manSide) {
		super(man);
		myEnd = end;
		myManSide = manSide;
	}

	@Override
	protected void doStart() {
		myMan.setVisible(false);
		// If several lanes list the doorway, the last one found is used.
		StreetLane lane = null;
		for (Street street : myMan.getStreetLife().streets)
			if (street instanceof CarStreet)
				for (StreetLane l : ((CarStreet) street).lanes)
					if (l.pois != null && l.pois.contains(myEnd))
						lane = l;
		myCar = myMan.getStreetLife().carFactory.randomise();
		RoadLocation loc = new RoadLocation();
		loc.lane = lane;
		// setEntranceLocation sets the anchor, so the car enters at the start end of the lane for
		// its traffic direction.
		myCar.setEntranceLocation(loc);
		myCar.setPoi(myEnd);
		myCar.start();
	}

	@Override
	protected void doTick(float dt) {
		if (myWalk == null) {
			ClassicCarStreetRideScript ride = (ClassicCarStreetRideScript) myCar.getScript();
			if (ride == null || !ride.isStopped())
				return;
			RoadLocation start = new RoadLocation();
			start.road = myEnd.road;
			start.z = myEnd.z;
			// With a vector scale of 2, the man starts 60 px left (side 1) or right (side 2) of
			// the doorway's x, at the doorway's depth.
			start.x = myEnd.x + (myManSide == 1 ? -SIDE_OFFSET : SIDE_OFFSET) * myMan.getLandscape().getVectorScale();
			ArrayList route = new ArrayList();
			route.add(start);
			route.add(myEnd);
			myMan.setVisible(true);
			myWalk = new ManRouteScript(myMan, route);
			// This script ticks the walk itself, so the walk is given this script's current play
			// state.
			myWalk.setPlay(isPlay());
			myWalk.start();
			return;
		}
		myWalk.tick(dt);
		if (myWalk.isFinished())
			finish();
	}

	@Override
	protected void doPlay(boolean value) {
		if (myWalk != null)
			myWalk.setPlay(value);
	}

	@Override
	protected void doFinish() {
		if (myWalk != null)
			myWalk.cancel();
	}
}
