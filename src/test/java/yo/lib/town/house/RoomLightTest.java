/*
 * Checks that update sets the on flag only when the luminance is below luminanceDark and the hour
 * falls from timeWake up to, but not including, timeSleep, also across midnight, with noSleep
 * ignoring the hour.
 */
package yo.lib.town.house;

import static org.junit.Assert.*;

import org.junit.Test;

public class RoomLightTest {
	private static boolean on(RoomLight rl, float hour, float luminance) {
		rl.update(hour, luminance);
		return rl.on;
	}

	@Test
	public void litWhenDarkBetweenWakeAndSleepAcrossMidnight() {
		RoomLight rl = new RoomLight();
		rl.luminanceDark = 0.5f;
		rl.timeWake = 7;
		rl.timeSleep = 1;
		assertTrue(on(rl, 23, 0));
		assertTrue(on(rl, 0.5f, 0));
		assertFalse(on(rl, 1, 0));
		assertFalse(on(rl, 4, 0));
		// With luminanceDark 0.5, a luminance of 0.4 lights the room at the wake hour 7, while
		// exactly 0.5 leaves it dark.
		assertTrue(on(rl, 7, 0.4f));
		assertFalse(on(rl, 23, 0.5f));
		rl.timeSleep = 22;
		assertTrue(on(rl, 21.9f, 0));
		assertFalse(on(rl, 23, 0));
		assertFalse(on(rl, 6, 0));
		rl.noSleep = true;
		assertTrue(on(rl, 4, 0));
		assertFalse(on(rl, 4, 0.6f));
	}
}
