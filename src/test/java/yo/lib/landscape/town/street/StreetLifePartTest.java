/*
 * Robolectric tests of the town landscape's street life. The fixture builds a location 12 hours
 * past the epoch at 10 degrees, wraps it in a stage model and runs the landscape's preload task.
 * It then starts, plays and attaches the landscape. Time only moves when the shared ticker is
 * ticked, in 40 ms steps. The tests cover the first crowd of men and cars and how it is replaced,
 * the special key events, doorway doors, scarves by temperature, and the rules of the man location
 * randomiser.
 */
package yo.lib.landscape.town.street;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rs.lib.RsSystemContext;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.task.CompositeTask;
import rs.lib.util.Ticker;
import yo.lib.landscape.town.TownLandscape;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.moment.MomentModel;
import yo.lib.stage.model.YoStageModel;
import yo.lib.town.car.Car;
import yo.lib.town.man.Man;
import yo.lib.town.man.ManLocationRandomiser;
import yo.lib.town.man.ManRouteScript;
import yo.lib.town.man.Woman;
import yo.lib.town.man.WomanBody;
import yo.lib.town.street.Avenue;
import yo.lib.town.street.DoorwayLocation;
import yo.lib.town.street.RoadLocation;
import yo.lib.town.street.Street;
import yo.lib.town.street.StreetLife;

@RunWith(RobolectricTestRunner.class)
public class StreetLifePartTest {
	private TownLandscape landscape;
	private StreetLife life;
	private Ticker ticker;

	@Before
	public void startTownAtNoon() {
		RsSystemContext.geti().setContext(RuntimeEnvironment.getApplication());
		Location location = new Location();
		location.setInfo(new LocationInfo());
		MomentModel momentModel = new MomentModel(location);
		// 12 * 3600000 ms is noon GMT, the hour whose density the first test expects.
		momentModel.moment.setGmt(12 * 3600000L);
		momentModel.weather.temperature.value = 10;
		YoStageModel stageModel = new YoStageModel(momentModel);
		ticker = stageModel.ticker;
		landscape = new TownLandscape();
		landscape.setStageModel(stageModel);
		CompositeTask preload = new CompositeTask();
		landscape.contributePreloadTask(preload, null);
		preload.start();
		// The preload has to be finished as soon as start returns, with no error, because nothing
		// here waits for it.
		assertTrue(preload.isFinished());
		assertNull(preload.getError());
		landscape.start();
		landscape.setPlay(true);
		// Units are counted only after attach, and the first test expects 5 men and 3 cars by
		// then.
		landscape.attach(new DisplayObjectContainer());
		life = landscape.streetLifePart.getStreetLife();
	}

	private void tick(int ms) {
		// The steps run while t < ms, so a length that is not a multiple of 40 rounds up. For
		// example, tick(2100) runs 53 ticks, which is 2120 ms.
		for (int t = 0; t < ms; t += 40)
			ticker.tick(40);
	}

	private void clearMen() {
		// The spawner is cancelled first so the street is not refilled. Each dispose removes the
		// man from life.men, which is what lets the loop end.
		landscape.streetLifePart.myManSpawnController.cancel();
		while (!life.men.isEmpty())
			((Man) life.men.get(0)).dispose();
	}

	@Test
	public void streetKeepsTheHoursDensityAndUnitsWalkLeaveAndAreDisposed() {
		assertEquals(5, life.men.size());
		assertEquals(3, life.cars.size());
		Man man = (Man) life.men.get(0);
		Car car = (Car) life.cars.get(0);
		float manX = man.getX(), manZ = man.getZ(), carX = car.getX();
		tick(2000);
		// Each unit has either moved within 2 s or is already gone.
		assertTrue(man.isDisposed() || man.getX() != manX || man.getZ() != manZ);
		assertTrue(car.isDisposed() || car.getX() != carX);
		ArrayList<Object> first = new ArrayList<>(life.men);
		first.addAll(life.cars);
		// Two minutes of ticks are expected to be enough for every first unit to leave and be
		// disposed, while new ones keep the counts within bounds.
		tick(120000);
		for (Object unit : first)
			assertTrue(unit instanceof Man ? ((Man) unit).isDisposed() : ((Car) unit).isDisposed());
		assertTrue(life.men.size() >= 1 && life.men.size() <= 10);
		assertTrue(life.cars.size() >= 1 && life.cars.size() <= 8);
		for (Object m : life.men)
			assertFalse(((Man) m).isDisposed());
		landscape.detach();
		// Detaching removes every man and car from the street life.
		assertEquals(0, life.men.size() + life.cars.size());
		landscape.dispose();
	}

	@Test
	public void keysAddAManADoorManAndACar() {
		clearMen();
		int cars = life.cars.size();
		// "q" and "e" are handled and "x" is not. Together they add exactly one man and one car.
		assertTrue(landscape.specialEvent("q"));
		assertTrue(landscape.specialEvent("e"));
		assertFalse(landscape.specialEvent("x"));
		assertEquals(1, life.men.size());
		assertEquals(cars + 1, life.cars.size());
		((Man) life.men.get(0)).dispose();

		// "w" is expected to use the first doorway, whose door becomes busy and opens.
		DoorwayLocation doorway = life.getDoorwayLocations().get(0);
		landscape.specialEvent("w");
		Man doorMan = (Man) life.men.get(0);
		assertEquals(1, life.men.size());
		assertTrue(doorway.door.isBusy());
		assertTrue(doorway.door.isOpened());
		// while the door is busy, w makes no man
		landscape.specialEvent("w");
		assertEquals(1, life.men.size());
		tick(3000);
		assertFalse(doorway.door.isBusy());
		assertFalse(doorway.door.isOpened());
		// After 3 s the door is closed and free, and the door man is either gone or no farther out
		// than the doorway's z.
		assertTrue(doorMan.isDisposed() || doorMan.getZ() <= doorway.z);
	}

	@Test
	public void aManAtHisDoorwayPassesTheDoorWhichIsBusyMeanwhile() {
		clearMen();
		DoorwayLocation doorway = life.getDoorwayLocations().get(3);
		Man man = landscape.streetLifePart.getManFactory().randomisePedestrian();
		RoadLocation start = new RoadLocation();
		start.road = doorway.road;
		// The route starts 30 units before the doorway on the same road and at the same z, so the
		// man walks straight to it.
		start.x = doorway.x - 30;
		start.z = doorway.z;
		man.runScript(new ManRouteScript(man, new ArrayList<>(Arrays.asList(start, doorway))));
		// The man is ticked toward the door for at most 5 s, until the door turns busy.
		for (int t = 0; t < 5000 && !doorway.door.isBusy(); t += 40)
			tick(40);
		assertTrue(doorway.door.isOpened());
		assertEquals(doorway.x, man.getX(), 0.01f);
		// While passing, the man is reparented into the door's current clip.
		for (int t = 0; t < 2000 && man.parent != doorway.door.getCurrentMc(); t += 40)
			tick(40);
		assertSame(doorway.door.getCurrentMc(), man.parent);
		assertTrue(doorway.door.isBusy());
		// About 2.1 s later the door is free again and the man's script has ended.
		tick(2100);
		assertFalse(doorway.door.isBusy());
		assertNull(man.getScript());
	}

	/** How many of 200 new pedestrians are women in a scarf at that temperature. */
	private int scarves(float temperature) {
		landscape.getStageModel().momentModel.weather.temperature.value = temperature;
		int n = 0;
		for (int i = 0; i < 200; i++) {
			Man man = landscape.streetLifePart.getManFactory().randomisePedestrian();
			if (man instanceof Woman && ((WomanBody) man.getBody()).scarf)
				n++;
			// Each sample is disposed so the 200 samples do not stay on the street.
			man.dispose();
		}
		return n;
	}

	@Test
	public void womenWearScarvesInTheColdAndNoneInTheWarmth() {
		clearMen();
		// The sampling is random, so the cold case only requires some scarves and not a fixed
		// count.
		assertTrue(scarves(-10) > 0);
		assertEquals(0, scarves(20));
	}

	@Test
	public void randomLocationsKeepOffTheStartAndOffStreetsAndBusyDoors() {
		ManLocationRandomiser r = ((Man) life.men.get(0)).locationRandomiser;
		Street street = life.streets.get(1);
		// The start is at anchor 1 of the second street, and no route finish may fall on that same
		// entrance.
		RoadLocation start = r.randomizeStreetEntrance(street, 1);
		DoorwayLocation doorway = life.getDoorwayLocations().get(2);
		for (int i = 0; i < 300; i++) {
			RoadLocation finish = r.randomizeRouteFinish(start);
			assertFalse(finish.road == street && finish.anchor == 1);
			// avenue entrances are off
			assertFalse(finish.road instanceof Avenue);
			assertFalse(r.randomizeEntrance().road instanceof Avenue);
			// A route starting at a doorway never finishes at that same doorway.
			assertNotSame(doorway, r.randomizeRouteFinish(doorway));
			// Avenue locations lie at a z that maps to no street.
			assertNull(life.findStreetForZ(r.randomizeAvenueLocation(null).z));
		}
		// Once every door is busy, no entrance is a doorway.
		for (DoorwayLocation d : life.getDoorwayLocations())
			d.door.setBusy(true);
		for (int i = 0; i < 100; i++)
			assertFalse(r.randomizeEntrance() instanceof DoorwayLocation);
	}
}
