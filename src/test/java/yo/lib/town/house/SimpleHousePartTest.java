package yo.lib.town.house;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rs.lib.RsSystemContext;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.task.CompositeTask;
import yo.lib.landscape.town.TownLandscape;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationDelta;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.moment.MomentModel;
import yo.lib.model.location.moment.MomentModelDelta;
import yo.lib.stage.model.YoStageModel;
import yo.lib.stage.model.YoStageModelDelta;

@RunWith(RobolectricTestRunner.class)
public class SimpleHousePartTest {
	private static final long DEC_13_2026 = 1797120000000L; // 00:00 GMT
	private YoStageModel myModel;

	// a moment change at the hour of Dec 13 (GMT, latitude 50: dark for a human from about 16:40)
	private void setTime(float hour, boolean switched) {
		myModel.moment.setGmt(DEC_13_2026 + (long) (hour * 3600000));
		YoStageModelDelta d = new YoStageModelDelta();
		d.momentModelDelta = new MomentModelDelta();
		d.momentModelDelta.moment = true;
		if (switched) {
			d.all = true;
			d.momentModelDelta.location = new LocationDelta();
			d.momentModelDelta.location.switched = true;
		}
		myModel.apply(d);
	}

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
		location.getInfo().setLatitude(50);
		MomentModel mm = new MomentModel(location);
		mm.moment.setGmt(DEC_13_2026 + 12 * 3600000L);
		myModel = new YoStageModel(mm);
		TownLandscape town = new TownLandscape();
		town.setStageModel(myModel);
		CompositeTask preload = new CompositeTask();
		town.contributePreloadTask(preload, null);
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

		setTime(19.5f, false);
		assertTrue(rl.on);
		assertTrue(living.window.isVisible());
		setTime((rl.timeSleep + 0.5f) % 24, false);
		assertEquals(rl.noSleep, living.window.isVisible());

		House shop = town.houseLine1.house1.myHouse;
		Room shopRoom = shop.getRooms().get(0);
		assertEquals(2, shopRoom.type);
		setTime(22.5f, false);
		assertTrue(shopRoom.window.isVisible());
		setTime(23.5f, false);
		assertFalse(shopRoom.window.isVisible());

		String before = hours(house);
		setTime(23.9f, false);
		assertEquals(before, hours(house));
		setTime(24 + 19.5f, false);
		String nextDay = hours(house);
		assertNotEquals(before, nextDay);
		assertEquals(23f, shopRoom.light.timeSleep, 0f);
		setTime(24 + 19.5f, true);
		assertNotEquals(nextDay, hours(house));
	}
}
