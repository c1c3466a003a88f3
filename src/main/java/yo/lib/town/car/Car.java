package yo.lib.town.car;

import rs.lib.Range;
import rs.lib.actor.Actor2d;
import rs.lib.pixi.DisplayObject;

import yo.lib.town.street.RoadLocation;
import yo.lib.town.street.StreetLane;
import yo.lib.town.street.StreetLife;

/**
 * A car on a lane of a car street: joins the street life's cars and container when made, leaves
 * both when disposed; on exit it is disposed first. Its direction follows the lane and the
 * country's traffic side (left-hand traffic drives each lane the other way). Speeds in pixels per
 * ms.
 */
public class Car extends Actor2d {
	public StreetLane lane;
	public int direction;
	private StreetLife myStreetLife;
	private DisplayObject myArt;
	private Range mySpeedRange;
	private RoadLocation myPoi;

	public Car(StreetLife streetLife, DisplayObject art) {
		// Ticks with the stage model's ticker and projects through the street life's projector.
		super(streetLife.landscape.getStageModel().ticker, streetLife.projector);
		myStreetLife = streetLife;
		float k = streetLife.landscape.getVectorScale();
		// Speeds scale with the landscape's vector scale: at scale 2 a car gets 0.1 to 0.2 pixels
		// per ms.
		mySpeedRange = new Range(0.05f * k, 0.1f * k);
		myArt = art;
		addChild(art);
		// Registered as soon as it is made; dispose removes it from cars.
		streetLife.cars.add(this);
		streetLife.getContainer().addChild(this);
	}

	@Override
	protected boolean isStagePlay() {
		return myStreetLife.landscape.isPlay();
	}

	public Range getSpeedRange() {
		return mySpeedRange;
	}

	/**
	 * On the lane at the street end of the anchor (1: x1, 2: x2), or at the location's x when it
	 * has no anchor.
	 */
	public void setRoadLocation(RoadLocation loc) {
		lane = loc.lane;
		direction = direction(lane);
		setZ(lane.z1);
		setX(loc.anchor == 1 ? lane.street.x1 : loc.anchor == 2 ? lane.street.x2 : loc.x);
		// The art is mirrored only for direction 1, toward smaller x.
		myArt.setScaleX(direction == 1 ? -1 : 1);
	}

	/**
	 * At the start end of a random lane of a random car street.
	 */
	public void randomiseEntranceLocation() {
		setEntranceLocation(randomiseLane());
	}

	/**
	 * At the start end of the location's lane.
	 */
	public void setEntranceLocation(RoadLocation loc) {
		// Enters at the end it drives away from: direction 2 starts at x1, anything else at x2.
		loc.anchor = direction(loc.lane) == 2 ? 1 : 2;
		setRoadLocation(loc);
	}

	/**
	 * Anywhere on a random lane of a random car street.
	 */
	public void randomiseSpawnLocation() {
		RoadLocation loc = randomiseLane();
		// Uniform x between the street's two ends.
		loc.x = loc.lane.street.x1 + (float) Math.random() * (loc.lane.street.x2 - loc.lane.street.x1);
		setRoadLocation(loc);
	}

	private RoadLocation randomiseLane() {
		// Needs at least one car street index, and each index must point at a CarStreet in
		// streets.
		int index = (Integer) myStreetLife.carStreetIndices.get((int) (Math.random() * myStreetLife.carStreetIndices.size()));
		CarStreet street = (CarStreet) myStreetLife.streets.get(index);
		RoadLocation loc = new RoadLocation();
		loc.road = street;
		// The chosen street must have at least one lane.
		loc.lane = street.lanes[(int) (Math.random() * street.lanes.length)];
		return loc;
	}

	private int direction(StreetLane lane) {
		// Side 2 keeps the lane's direction. Any other side swaps 1 and 2 (3 - 1 = 2, 3 - 2 = 1).
		return myStreetLife.countryTrafficSide == 2 ? lane.direction : 3 - lane.direction;
	}

	public void setPoi(RoadLocation value) {
		myPoi = value;
	}

	public RoadLocation getPoi() {
		return myPoi;
	}

	/**
	 * Rides its lane to the end.
	 */
	public void start() {
		runScript(new ClassicCarStreetRideScript(this));
	}

	@Override
	public void exit() {
		// Disposed before the base exit runs, so the car has already left cars by then.
		dispose();
		super.exit();
	}

	@Override
	public void dispose() {
		super.dispose();
		myStreetLife.cars.remove(this);
	}
}
