package yo.lib.town.street;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.util.Ticker;

/**
 * Dispatches onSpawn on the ticker so that the unit count tends to the expected count: with n
 * expected units living l ms on average, a spawn comes every l / n ms on average when one unit is
 * missing, sooner when more are missing, later when there are too many, never when none are
 * expected. After each spawn the next one is scheduled. fixedDelay stays -1 (none): the street
 * reads it, nothing sets it.
 */
public class UnitSpawnController {
	public Signal onSpawn = new Signal();
	public long fixedDelay = -1;
	private Ticker myTicker;
	private long myAverageUnitLife;
	private int myExpectedUnitCount;
	private int myUnitCount;
	private float myTimeLeft = -1;

	private EventListener onTick = new EventListener() {
		@Override
		public void onEvent(Event e) {
			tick(myTicker.getDelta());
		}
	};

	public UnitSpawnController(Ticker ticker) {
		myTicker = ticker;
		ticker.onTick.add(onTick);
	}

	public void dispose() {
		myTicker.onTick.remove(onTick);
	}

	public void setAverageUnitLife(long value) {
		myAverageUnitLife = value;
	}

	public void setExpectedUnitCount(int value) {
		myExpectedUnitCount = value;
	}

	public void setUnitCount(int value) {
		myUnitCount = value;
	}

	public void schedule() {
		myTimeLeft = findDelay();
	}

	public void cancel() {
		myTimeLeft = -1;
	}

	/**
	 * -1 when no spawn is due.
	 */
	private float findDelay() {
		int n = myExpectedUnitCount;
		if (n <= 0)
			return -1;
		// With one unit missing k is 1. Each extra unit adds 1/n and so delays the spawn; each
		// further missing unit takes 1/n off and so hastens it.
		float k = (myUnitCount + 1f) / n;
		// E.g. n = 4, life 60000 ms and 3 units give k = 1, so the delay is 15000 ms times 0.5 to
		// 1.5, i.e. 7500 to 22500 ms.
		return myAverageUnitLife / (float) n * k * (0.5f + (float) Math.random());
	}

	private void tick(float dt) {
		if (myTimeLeft < 0)
			return;
		myTimeLeft -= dt;
		if (myTimeLeft > 0)
			return;
		// Cleared before the dispatch so that a listener calling schedule() keeps its own delay;
		// otherwise the next spawn is scheduled here.
		myTimeLeft = -1;
		onSpawn.dispatch(new Event("spawn"));
		if (myTimeLeft < 0)
			schedule();
	}
}
