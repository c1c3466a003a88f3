package rs.lib.util;

import rs.lib.event.Signal;

/**
 * The stage's clock: each tick dispatches onTick with the time passed (ms) as the delta.
 */
public class Ticker {
	public Signal onTick = new Signal();
	private float myDelta;

	public void tick(float dt) {
		// The event is null, so listeners read the delta through getDelta.
		myDelta = dt;
		onTick.dispatch(null);
	}

	public float getDelta() {
		return myDelta;
	}
}
