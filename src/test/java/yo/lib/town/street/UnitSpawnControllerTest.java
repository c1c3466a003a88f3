/*
 * Drives UnitSpawnController through a Ticker in 10 ms steps, with an onSpawn listener that stamps
 * each spawn with the simulated time. One test checks how the unit count speeds up or delays
 * spawning. The other lets each spawned unit die after the average life and checks that the living
 * count averages near the expected count.
 */
package yo.lib.town.street;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.util.Ticker;

public class UnitSpawnControllerTest {
	private final Ticker ticker = new Ticker();
	private final UnitSpawnController controller = new UnitSpawnController(ticker);
	private final ArrayList<Long> spawns = new ArrayList<>();
	/**
	 * Simulated milliseconds, advanced only by tick, so each spawn is stamped with the step it
	 * happened in.
	 */
	private long now;

	public UnitSpawnControllerTest() {
		controller.onSpawn.add(new EventListener() {
			public void onEvent(Event e) {
				spawns.add(now);
			}
		});
		controller.setAverageUnitLife(10000);
	}

	private void tick(int ms) {
		for (int t = 0; t < ms; t += 10) {
			now += 10;
			ticker.tick(10);
		}
	}

	@Test
	public void spawnsSoonerWhenUnitsAreMissingAndNeverWhenNoneAreExpected() {
		controller.setExpectedUnitCount(0);
		controller.schedule();
		tick(100000);
		assertEquals(0, spawns.size());

		// 5 expected living 10 s: a unit every 2 s on average, 5 times sooner with none there,
		// twice later with 9 there
		controller.setExpectedUnitCount(5);
		controller.setUnitCount(0);
		controller.schedule();
		tick(610);
		controller.cancel();
		// An average gap of 10000 / 5 = 2000 ms, five times sooner with no units, is 400 ms. The
		// first spawn must come 200 to 610 ms after the 100000 ms already ticked.
		assertTrue(spawns.get(0) - 100000 >= 200 && spawns.get(0) - 100000 <= 610);
		int n = spawns.size();

		controller.setUnitCount(9);
		controller.schedule();
		tick(1990);
		assertEquals(n, spawns.size());
	}

	@Test
	public void countOfUnitsLivingTheAverageLifeTendsToTheExpectedCount() {
		final ArrayList<Integer> deaths = new ArrayList<>();
		final int[] time = {0};
		controller.onSpawn.add(new EventListener() {
			public void onEvent(Event e) {
				// Each unit dies 10000 ms after its spawn. Time only grows, so the list stays
				// sorted and the removal loop below needs to look only at its head.
				deaths.add(time[0] + 10000);
				controller.setUnitCount(deaths.size());
			}
		});
		controller.setExpectedUnitCount(5);
		controller.schedule();
		long sum = 0;
		for (time[0] = 0; time[0] < 400000; time[0] += 10) {
			while (!deaths.isEmpty() && deaths.get(0) <= time[0])
				deaths.remove(0);
			controller.setUnitCount(deaths.size());
			ticker.tick(10);
			if (time[0] >= 100000)
				sum += deaths.size();
		}
		// Samples are summed from 100000 ms to 400000 ms in 10 ms steps, which is 30000 samples,
		// so this is the mean living count after warm-up.
		float average = sum / 30000f;
		assertTrue("average " + average, average > 3.8f && average < 5.2f);
	}
}
