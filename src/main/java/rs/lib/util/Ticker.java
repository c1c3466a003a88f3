package rs.lib.util;

import rs.lib.event.Signal;

/**
 * The stage's clock: each tick advances the time by a delta in ms and dispatches onTick.
 */
public class Ticker {
	public Signal onTick = new Signal();
	private long myTime;
	private float myDelta;

	public void tick(float dt) {
		myDelta = dt;
		myTime += dt;
		onTick.dispatch(null);
	}

	public float getDelta() {
		return myDelta;
	}

	public long getTime() {
		return myTime;
	}
}
