/*
 * Builds a town landscape on Robolectric for a location at latitude 40.42, longitude -3.70, time
 * zone +1, then moves the moment model hour by hour. At each step it checks which house windows
 * show and how the room lights' hours and thresholds change. The first test covers dusk, bedtime,
 * shop closing and the move to a new day. The second starts the whole app against a data folder
 * and changes the location. The living room of house2 and the shop of house1 carry most of the
 * checks.
 */
package yo.lib.town.house;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rs.lib.RsSystemContext;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.task.CompositeTask;
import yo.app.AppLauncher;
import yo.lib.landscape.town.TownLandscape;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.moment.MomentModel;
import yo.lib.model.location.moment.MomentModelDelta;
import yo.lib.stage.model.YoStageModel;
import yo.lib.stage.model.YoStageModelDelta;

@RunWith(RobolectricTestRunner.class)
public class SimpleHousePartTest {
	private static final long NOV_20_2026 = 1795132800000L; // 00:00 GMT
	private YoStageModel myModel;

	// a moment change at the local hour of Nov 20 in Madrid (time zone +1)
	private void setTime(float hour) {
		// The local hour minus the +1 zone gives GMT: hour 19.5 adds 18.5 h, or 66,600,000 ms, to
		// midnight GMT. Hours of 24 and more land on the next day.
		myModel.moment.setGmt(NOV_20_2026 + (long) ((hour - 1) * 3600000));
		YoStageModelDelta d = new YoStageModelDelta();
		d.momentModelDelta = new MomentModelDelta();
		d.momentModelDelta.moment = true;
		// Windows are checked right after this call, so the test relies on the applied delta,
		// which marks the moment as changed, to carry the new time to the houses.
		myModel.apply(d);
	}

	/**
	 * Lists wake hour, sleep hour and dark threshold for each room in order, so two strings differ
	 * as soon as any room's values change.
	 */
	private static String hours(House house) {
		StringBuilder s = new StringBuilder();
		for (Room r : house.getRooms())
			s.append(r.light.timeWake).append('-').append(r.light.timeSleep).append('/').append(r.light.luminanceDark).append(' ');
		return s.toString();
	}

	@Test
	public void townWindowsFollowDarkHoursAndDays() {
		RsSystemContext.geti().setContext(RuntimeEnvironment.getApplication());
		Location location = new Location();
		location.setInfo(new LocationInfo());
		location.getInfo().setLatitude(40.42f);
		location.getInfo().longitude = -3.70f;
		MomentModel mm = new MomentModel(location);
		mm.moment.setTimeZone(1);
		mm.moment.setGmt(NOV_20_2026 + 11 * 3600000L);
		myModel = new YoStageModel(mm);
		TownLandscape town = new TownLandscape();
		town.setStageModel(myModel);
		CompositeTask preload = new CompositeTask();
		town.contributePreloadTask(preload, null);
		// The preload is queued on the main looper; idling it runs the queued work so the preload
		// has finished before its error is checked.
		preload.start();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(preload.getError());
		town.start();
		town.attach(new DisplayObjectContainer());

		House house = town.houseLine1.house2.myHouse;
		Room living = house.getRooms().get(0);
		RoomLight rl = living.light;
		assertEquals(1, living.type);
		assertFalse(living.window.isVisible());

		// the light follows the sun, 5 degrees up at 17:30 (solar time 16:15): no window is lit
		setTime(17.5f);
		// At 17:30 local time the light model does not count as dark yet, so every window of the
		// house must stay hidden.
		assertFalse(myModel.light.isDarkForHuman());
		for (Room r : house.getRooms())
			assertFalse(r.window.isVisible());
		setTime(19.5f);
		assertTrue(rl.on);
		assertTrue(living.window.isVisible());
		// Half an hour past the sleep hour, wrapped by % 24 so that a late sleep hour lands in the
		// small hours of the same date; the window stays visible only when noSleep is set.
		setTime((rl.timeSleep + 0.5f) % 24);
		assertEquals(rl.noSleep, living.window.isVisible());

		House shop = town.houseLine1.house1.myHouse;
		Room shopRoom = shop.getRooms().get(0);
		// The shop room, type 2, is lit at 22:30 and dark at 23:30, matching the sleep hour of 23
		// checked at the end.
		assertEquals(2, shopRoom.type);
		setTime(22.5f);
		assertTrue(shopRoom.window.isVisible());
		setTime(23.5f);
		assertFalse(shopRoom.window.isVisible());

		String before = hours(house);
		// 23:54 is still the same day and keeps every room's hours, while 19:30 on the next day
		// yields new ones; the shop's sleep hour of 23 stays fixed.
		setTime(23.9f);
		assertEquals(before, hours(house));
		setTime(24 + 19.5f);
		assertNotEquals(before, hours(house));
		assertEquals(23f, shopRoom.light.timeSleep, 0f);
	}

	@Test
	public void selectingALocationInTheAppRedrawsTheLivingRoomsHours() throws Exception {
		AppLauncher l = new AppLauncher();
		l.launch(new File("src/test/server-data"), null);
		House house = l.getTown().houseLine1.house2.myHouse;
		String before = hours(house);
		l.app.atomicSelectLocation("2950159");
		// Waits up to 5000 for the model's location id to become the one just selected; the hours
		// are compared only after that.
		l.runUntil(() -> "2950159".equals(l.app.getModel().getLocation().getLocationId()), 5000);
		assertNotEquals(before, hours(house));
		l.server.stop();
	}
}
