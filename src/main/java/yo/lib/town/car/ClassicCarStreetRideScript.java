package yo.lib.town.car;

import rs.lib.actor.ActorScript;

import yo.lib.town.street.Street;

/**
 * Drives a car along its lane past the street's end (by a margin), stopping for a while at its
 * point of interest when it has one ahead.
 */
public class ClassicCarStreetRideScript extends ActorScript {
	private static final int STOP_TIME = 3000;
	private static final float MARGIN = 200;
	private Car myCar;
	private boolean myIsPoiPassed;
	/**
	 * -1 means driving; 0 or more counts the ms spent stopped.
	 */
	private float myStopTimer = -1;
	private float mySpeed;

	public ClassicCarStreetRideScript(Car car) {
		myCar = car;
	}

	@Override
	protected void doStart() {
		// Picked once per ride, uniformly within the car's speed range.
		mySpeed = myCar.getSpeedRange().start + (float) Math.random() * (myCar.getSpeedRange().end - myCar.getSpeedRange().start);
	}

	@Override
	protected void doTick(float dt) {
		if (myStopTimer >= 0) {
			myStopTimer += dt;
			if (myStopTimer < STOP_TIME)
				return;
			// Once STOP_TIME has passed, the car moves again in this same tick.
			myStopTimer = -1;
		}
		float x = myCar.getX() + (myCar.direction == 2 ? mySpeed : -mySpeed) * dt;
		if (myCar.getPoi() != null && !myIsPoiPassed) {
			float poiX = myCar.getPoi().x;
			// True when this tick's step crosses poiX in the driving direction. The car is clamped
			// to poiX and stops there only once.
			if (myCar.direction == 2 ? x >= poiX && myCar.getX() <= poiX : x <= poiX && myCar.getX() >= poiX) {
				x = poiX;
				myIsPoiPassed = true;
				myStopTimer = 0;
			}
		}
		myCar.setX(x);
		Street street = myCar.lane.street;
		// The margin is scaled by the projector at the car's depth.
		float margin = MARGIN * myCar.projector.getScale(myCar.getZ());
		if (x < street.x1 - margin || x > street.x2 + margin)
			finish();
	}

	/**
	 * The car stands at its point of interest.
	 */
	public boolean isStopped() {
		return myStopTimer >= 0;
	}
}
