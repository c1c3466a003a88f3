/*
 * Runs the pedestrians and cars of a town street scene on a fixed map of streets, avenues and
 * intersections. The preload task loads the man and woman armature archives. doStart scales the
 * map, builds the StreetLife, the man factory and two spawn controllers, and passes along the
 * collection that the preload callback stored. On attach it sets the sprite tree, registers
 * doorway and avenue points of interest, and balances both populations to a target count for the
 * current hour. The controllers then fire entrance spawns, and the exit listeners report live
 * counts back to them.
 */
package yo.lib.landscape.town.street;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rs.lib.D;
import rs.lib.IntegerInterpolator;
import rs.lib.InterpolatorPoint;
import rs.lib.Projector2d;
import rs.lib.actor.Actor2dEvent;
import rs.lib.dragonBones.ArmatureFactoryCollection;
import rs.lib.dragonBones.ArmatureFactoryCollectionLoadTask;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.task.CompositeTask;
import rs.lib.task.Task;
import rs.lib.task.TaskEvent;
import rs.lib.texture.SpriteTree;
import rs.lib.util.RsUtil;

import yo.lib.landscape.town.TownLandscape;
import yo.lib.model.location.LocationInfo;
import yo.lib.stage.YoStage;
import yo.lib.stage.landscape.LandscapePart;
import yo.lib.stage.model.YoStageModelDelta;
import yo.lib.town.car.Car;
import yo.lib.town.car.CarStreet;
import yo.lib.town.car.ClassicCarFactory;
import yo.lib.town.car.ClassicCarStreetRideScript;
import yo.lib.town.man.CarRideToDoorScript;
import yo.lib.town.man.Man;
import yo.lib.town.man.ManContext;
import yo.lib.town.man.ManRouteScript;
import yo.lib.town.street.Avenue;
import yo.lib.town.street.DoorwayLocation;
import yo.lib.town.street.Intersection;
import yo.lib.town.street.Road;
import yo.lib.town.street.RoadLocation;
import yo.lib.town.street.Street;
import yo.lib.town.street.StreetLane;
import yo.lib.town.street.StreetLife;
import yo.lib.town.street.UnitSpawnController;

public class StreetLifePart extends LandscapePart {

	public static final int SOUND_ENTRANCE_LENGTH = 500;
	/**
	 * Set only by the preload finish callback, and left unset if that task was cancelled or gave
	 * no result.
	 */
	ArmatureFactoryCollection myArmatureFactoryCollection;
	ArmatureFactoryCollectionLoadTask myArmatureFactoryCollectionLoadTask;

	StreetLife myStreetLife;
	private ManContext myManContext;

	/**
	 * Average unit lifetimes, passed to setAverageUnitLife each time a controller is scheduled.
	 */
	private static final long AVERAGE_MAN_LIFE = 20 * 1000;
	private static final long AVERAGE_CAR_LIFE = 15 * 1000;

	/**
	 * These flags gate only the rescheduling in doStageModelChange, because balanceMen and
	 * balanceCars schedule unconditionally.
	 */
	private static final boolean SPAWN_MEN = true;
	private static final boolean SPAWN_CARS = true;

	/**
	 * Maps the local hour to a target pedestrian count as (hour, count) points: 1 at midnight, 5
	 * from 9 to 19, then tapering to 2 at 23.
	 */
	private static final IntegerInterpolator ourManDensityInterpolator = new IntegerInterpolator(new InterpolatorPoint[] {
			new InterpolatorPoint(0, 1),
			new InterpolatorPoint(7, 2),
			new InterpolatorPoint(8, 3),
			new InterpolatorPoint(9, 5),
			new InterpolatorPoint(19, 5),
			new InterpolatorPoint(21, 4),
			new InterpolatorPoint(22, 3),
			new InterpolatorPoint(23, 2)
	});

	/**
	 * Car targets by hour: 4 at 9, dipping to 3 at 11, peaking at 5 at 19, then tapering to 2 at
	 * 23.
	 */
	private static final IntegerInterpolator ourCarDensityInterpolator = new IntegerInterpolator(new InterpolatorPoint[] {
			new InterpolatorPoint(0, 1),
			new InterpolatorPoint(7, 2),
			new InterpolatorPoint(9, 4),
			new InterpolatorPoint(11, 3),
			new InterpolatorPoint(19, 5),
			new InterpolatorPoint(21, 4),
			new InterpolatorPoint(22, 3),
			new InterpolatorPoint(23, 2)
	});

	/**
	 * Each controller runs on the stage model ticker and fires onSpawn; the part reports the live
	 * count to it after every spawn and exit.
	 */
	UnitSpawnController myManSpawnController;
	UnitSpawnController myCarSpawnController;

	public StreetLifePart (String name) {
		super(name);
		setParallaxDistance(400);
	}

	@Override
	protected void doStart () {
		// The map must be scaled and StreetLife built before the traffic side is copied into it
		// and before the man context references it.
		myStreetLife = createStreetLife();
		reflectLocationToStreetLife();
		myManContext = new ManContext(myArmatureFactoryCollection);
		myManContext.streetLife = myStreetLife;
		myManContext.armatureFactoryCollection = myArmatureFactoryCollection;
		myManFactory = new TownManFactory(myManContext);
		myManSpawnController = new UnitSpawnController(getLandscape().getStageModel().ticker);
		myManSpawnController.onSpawn.add(onManSpawn);
		myCarSpawnController = new UnitSpawnController(myLandscape.getStageModel().ticker);
		myCarSpawnController.onSpawn.add(onCarSpawn);
	}

	@Override
	protected void doContributePreloadTask (CompositeTask task, YoStage stage) {
		// Only the man and woman archives are loaded, from the stage directory under the clip
		// directory.
		String archives[] = {"man", "woman"};
		String clipDir = getLandscape().getStageModel().clipDir + "/stage/man";
		myArmatureFactoryCollectionLoadTask = new ArmatureFactoryCollectionLoadTask(clipDir, archives);
		task.add(myArmatureFactoryCollectionLoadTask);
		myArmatureFactoryCollectionLoadTask.onFinishCallback = new Task.OnFinishListener() {

			@Override
			public void onFinish(TaskEvent event) {
				// On cancel nothing is stored, so the collection keeps its earlier value.
				if (event.getTask().isCancelled()) {
					return;
				}
				myArmatureFactoryCollection = myArmatureFactoryCollectionLoadTask.result;
				if (myArmatureFactoryCollection == null) {
					D.severeStackTrace();
					return;
				}
				myArmatureFactoryCollection.skeletonScale = 0.37333333f;
			}
		};
	}

	@Override
	protected void doDispose () {
		// Listeners come off before the controllers are disposed. The load task is cancelled if it
		// is still running, so that its callback returns early and does not store a collection.
		myManSpawnController.onSpawn.remove(onManSpawn);
		myManSpawnController.dispose();
		myManSpawnController = null;
		myCarSpawnController.onSpawn.remove(onCarSpawn);
		myCarSpawnController.dispose();
		myCarSpawnController = null;
		if (myArmatureFactoryCollectionLoadTask.isRunning()) {
			myArmatureFactoryCollectionLoadTask.cancel();
		}
		myArmatureFactoryCollection.dispose();
		myArmatureFactoryCollection = null;
		myManFactory.dispose();
		myManFactory = null;
	}

	@Override
	protected void doAfterAttach () {
		// The sprite tree is set before balanceMen spawns the first men from this collection.
		SpriteTree spriteTree = myLandscape.getLand().spriteTree;
		myArmatureFactoryCollection.setSpriteTree(spriteTree);
		DisplayObjectContainer contentDob = getContentDob();
		myStreetLife.attach(contentDob);
		// Points of interest are registered before any men or cars are spawned during attach.
		addMapLocations();
		balanceMen();
		balanceCars();
	}

	@Override
	protected void doDetach () {
		// Pending spawns are cancelled before StreetLife leaves the display tree.
		myCarSpawnController.cancel();
		myManSpawnController.cancel();
		myStreetLife.detach();
	}

	/**
	 * Debug keys: "q" spawns a casual man, "w" a doorway-to-doorway man and "e" a car; any other
	 * event type returns false.
	 */
	@Override
	protected boolean doSpecialEvent (String eventType) {
		boolean result = true;

		if (RsUtil.equal(eventType, "q")) {
			onQ();
		} else if (RsUtil.equal(eventType, "w")) {
			onW();
		} else if (RsUtil.equal(eventType, "e")) {
			onE();
		} else {
			result = false;
		}

		return result;
	}

	@Override
	protected void doStageModelChange (YoStageModelDelta d) {
		// The traffic side is refreshed on every change, but spawns are rescheduled only when the
		// delta carries a moment change, so the hour-based targets track the clock.
		reflectLocationToStreetLife();
		if (d.momentModelDelta == null) return;
		if (!d.momentModelDelta.moment) return;

		if (SPAWN_CARS) {
			scheduleNextCarSpawn();
		}
		if (SPAWN_MEN) {
			scheduleNextManSpawn();
		}
	}

	private void onQ () {
		spawnMan();
	}

	private void onW () {
		spawnDoorMan();
	}

	private void onE () {
		spawnCar();
	}

	/**
	 * Walks a new man from avenue 0 at scaled z 1024 to a random entrance of street 1.
	 */
	private void avenueToStreet () {
		Man man = createRandomMan();

		Avenue avenue = myStreetLife.avenues.get(0);
		RoadLocation startLocation = new RoadLocation();

		startLocation.road = avenue;
		startLocation.z = 1024 * getVectorScale();

		Street street = myStreetLife.streets.get(1);
		RoadLocation endLocation = man.locationRandomiser.randomizeStreetEntrance(street, 1);

		ArrayList route = man.locationRandomiser.randomizeNewRoute(startLocation, endLocation);
		ManRouteScript script = new ManRouteScript(man, route);

		man.runScript(script);
	}

	/**
	 * Starts at scaled x 600 and a random z on street 1, and ends at scaled z 500 on avenue 1.
	 */
	private void streetToAvenue () {
		float vectorScale = getVectorScale();

		Man man = createRandomMan();

		Street street = myStreetLife.streets.get(1);
		Avenue avenue = myStreetLife.avenues.get(1);
		RoadLocation startLocation = new RoadLocation();

		startLocation.road = street;
		startLocation.x = 600 * vectorScale;
		startLocation.z = street.randomizeZ() * vectorScale;

		RoadLocation endLocation = new RoadLocation();
		endLocation.road = avenue;
		endLocation.z = 500 * vectorScale;

		ArrayList route = man.locationRandomiser.randomizeNewRoute(startLocation, endLocation);
		ManRouteScript script = new ManRouteScript(man, route);

		man.runScript(script);
	}

	/**
	 * Routes a new man from scaled z 800 on avenue 0 to scaled z 1200 on avenue 1.
	 */
	private void avenueToAvenue () {
		Man man = createRandomMan();

		Avenue ave1 = myStreetLife.avenues.get(0);
		Avenue ave2 = myStreetLife.avenues.get(1);
		RoadLocation startLocation = new RoadLocation();

		startLocation.road = ave1;
		startLocation.z = 800 * getVectorScale();

		RoadLocation endLocation = new RoadLocation();
		endLocation.road = ave2;
		endLocation.z = 1200 * getVectorScale();

		ArrayList route = man.locationRandomiser.randomizeNewRoute(startLocation, endLocation);
		ManRouteScript script = new ManRouteScript(man, route);

		man.runScript(script);
	}

	/**
	 * The destination comes from randomizeDoorway given the start doorway.
	 */
	private void spawnDoorMan () {
		DoorwayLocation startLocation = myStreetLife.getDoorwayLocations().get(0);

		// Only the first doorway is used; if its door is busy, no man is made.
		if (startLocation.door.isBusy()) {
			D.severe("the door is busy");
			return;
		}

		Man man = createRandomMan();

		DoorwayLocation endLocation = myStreetLife.randomizeDoorway(startLocation);
		ArrayList route = man.locationRandomiser.randomizeNewRoute(startLocation, endLocation);
		ManRouteScript script = new ManRouteScript(man, route);

		man.runScript(script);
	}

	/**
	 * Spawns or disposes men until the count meets the hour's target. With target 5 and 3 men,
	 * spawn is 2 and vanish is -2, so only the first loop runs. With target 1 and 4 men, vanish is
	 * 3, so three random men are picked, and a pick that is already disposed is skipped.
	 */
	private void balanceMen () {
		int expectedManCount = findExpectedManCount();
		ArrayList<Man> men = myStreetLife.men;
		int spawn = expectedManCount - men.size();
		int vanish = -spawn;

		for (int i = 0; i < spawn; i++) {
			spawnMan();
		}

		for (int i = 0; i < vanish; i++) {
			// Math.random() is below 1, so the index lies in [0, size). vanish is positive only
			// when size exceeds the target, so the list is not empty here.
			int index = (int)(men.size() * Math.random());
			Man man = men.get(index);
			if (!man.isDisposed()) {
				man.dispose();
			}
		}

		scheduleNextManSpawn();
	}

	/**
	 * Refreshes the average life and the hour's target before asking the controller to schedule
	 * the next spawn.
	 */
	final void scheduleNextManSpawn () {
		int expectedCount = findExpectedManCount();
		myManSpawnController.setAverageUnitLife(AVERAGE_MAN_LIFE);
		myManSpawnController.setExpectedUnitCount(expectedCount);
		myManSpawnController.schedule();
	}

	private void spawnMan () {
		Man man = createRandomMan();

		ArrayList route = man.locationRandomiser.randomizeCasualRouteForSpawn();
		ManRouteScript script = new ManRouteScript(man, route);

		man.runScript(script);

		// The count is read after the new man has joined StreetLife's list.
		myManSpawnController.setUnitCount(myStreetLife.men.size());
	}

	/**
	 * About one entrance in five (random below 0.2) brings the man by car to a random doorway; the
	 * rest walk in on a casual entrance route.
	 */
	final void spawnManEntrance () {
		if (Math.random() < 0.2) {
			spawnManWithCarRide();
		} else {
			spawnManEntranceWithRoute();
		}

		myManSpawnController.setUnitCount(myStreetLife.men.size());
	}

	private void spawnManEntranceWithRoute () {
		Man man = createRandomMan();

		ArrayList route = man.locationRandomiser.randomizeCasualRouteForEntrance();
		ManRouteScript script = new ManRouteScript(man, route);

		man.runScript(script);
	}

	/**
	 * Every man made here is hooked to onManExit, which disposes him on exit and updates the
	 * controller's count.
	 */
	private Man createRandomMan () {
		Man man = myManFactory.randomisePedestrian();
		man.onExit.add(onManExit);
		return man;
	}

	private TownManFactory myManFactory;

	/**
	 * Unscaled map, in the order StreetLife receives it: streets 0 to 5, then avenues 0 to 3.
	 * Streets 0, 3 and 4 are CarStreets with lanes. createStreetLife multiplies these values in
	 * place, so it must run only once per instance.
	 */
	private Road[] myRoads = new Road[] {
			// Street 0
			new CarStreet(0, 1200, 681 + 105, 681 + 82, new StreetLane[] {
					new StreetLane(1, 681 + 105, 681 + 105),
					new StreetLane(2, 681 + 82, 681 + 82) }),
			// Street 1
			new Street(0, 1200, 805),
			// Street 2
			new Street(260, 635 + 260, 940),
			// Street 3
			new CarStreet(260, 635 + 260, 945, 945, new StreetLane[] {
					new StreetLane(2, 945) }),
			// Street 4
			new CarStreet(260, 635 + 260, 1130, 1130, new StreetLane[] {
					new StreetLane(1, 1130) }),
			// Street 5
			new Street(260, 635 + 260, 1150),
			// Avenue 0
			new Avenue(295, 295 - 5, 10, 50, 1150, 805),
			// Avenue 1
			new Avenue(510, 560 - 60, 60, 50, 940, 805),
			// Avenue 2
			new Avenue(570, 570, 50, 40, 940, 805),
			// Avenue 3
			new Avenue(847, 847 + 15, 40, 58, 1150, 805) };

	final private Intersection[] myIntersections = new Intersection[] {
			new Intersection(0, 0),
			new Intersection(1, 0),
			new Intersection(2, 0),
			new Intersection(3, 0),
			new Intersection(4, 0),
			new Intersection(5, 0),

			new Intersection(0, 1),
			new Intersection(1, 1),
			new Intersection(2, 1),
			new Intersection(3, 1),
			new Intersection(4, 1),

			new Intersection(0, 2),
			new Intersection(1, 2),
			new Intersection(2, 2),
			new Intersection(3, 2),
			new Intersection(4, 2),

			new Intersection(0, 3),
			new Intersection(1, 3),
			new Intersection(2, 3),
			new Intersection(3, 3),
			new Intersection(4, 3),
			new Intersection(5, 3) };

	/**
	 * Controller callbacks forward straight to the entrance spawners.
	 */
	private EventListener onCarSpawn = new EventListener() {
		@Override
		public void onEvent (Event event) {
			spawnCarEntrance();
		}
	};

	private EventListener onManSpawn = new EventListener() {
		@Override
		public void onEvent (Event event) {
			spawnManEntrance();
		}
	};

	/**
	 * The listener detaches itself, disposes the man unless he is already disposed, and then
	 * reports the current size of the men list.
	 */
	EventListener onManExit = new EventListener() {

		@Override
		public void onEvent (Event event) {
			Man man = (Man)((Actor2dEvent)event).actor;

			man.onExit.remove(onManExit);
			if (!man.isDisposed()) {
				man.dispose();
			}

			myManSpawnController.setUnitCount(myStreetLife.men.size());

		}
	};

	/**
	 * Unlike men, cars are not disposed here; only the listener is removed and the count is
	 * reported.
	 */
	EventListener onCarExit = new EventListener() {

		@Override
		public void onEvent (Event event) {
			Car car = (Car)((Actor2dEvent)event).actor;

			car.onExit.remove(onCarExit);

			myCarSpawnController.setUnitCount(myStreetLife.cars.size());
		}
	};

	final void scheduleNextCarSpawn () {
		int expectedCount = findExpectedCarCount();
		myCarSpawnController.setAverageUnitLife(AVERAGE_CAR_LIFE);
		myCarSpawnController.setExpectedUnitCount(expectedCount);
		myCarSpawnController.schedule();
	}

	/**
	 * Entrance spawns start from an entrance location, while spawnCar, used by balancing and the
	 * debug key, starts from a spawn location; both report the count before the ride script
	 * starts.
	 */
	final void spawnCarEntrance () {
		Car car = createRandomCar();

		car.randomiseEntranceLocation();
		myCarSpawnController.setUnitCount(myStreetLife.cars.size());

		car.runScript(new ClassicCarStreetRideScript(car));
	}

	private void spawnCar () {
		Car car = createRandomCar();

		car.randomiseSpawnLocation();
		myCarSpawnController.setUnitCount(myStreetLife.cars.size());

		car.runScript(new ClassicCarStreetRideScript(car));
	}

	/**
	 * Places a slow car, with its speed range fixed at 0.3 scaled, at anchor 1 of lane 0 of road
	 * 0. addMapLocations gives that lane six pois, so poi 0 (traffic side 2) or poi 5 (otherwise)
	 * exists.
	 */
	private void spawnWaitingCar () {
		Car car = createRandomCar();

		car.getSpeedRange().set(0.3f * getVectorScale(), 0.3f * getVectorScale());

		CarStreet street = (CarStreet)myStreetLife.roads.get(0);
		RoadLocation loc = new RoadLocation();
		loc.lane = street.lanes[0];
		loc.anchor = 1;
		car.setRoadLocation(loc);

		int poiIndex = (myStreetLife.countryTrafficSide == 2) ? 0 : 5;

		List<RoadLocation> pois = loc.lane.pois;
		if (pois != null) {
			car.setPoi(pois.get(poiIndex));
		}

		car.start();
	}

	private void spawnManWithCarRide () {
		Man man = createRandomMan();

		// The doorway index is uniform in [0, size), and the side is 1 or 2 with equal odds.
		DoorwayLocation end = myStreetLife.getDoorwayLocations().get((int)(myStreetLife.getDoorwayLocations().size() * Math.random()));
		int manSide = Math.random() < 0.5 ? 1 : 2;

		man.runScript(new CarRideToDoorScript(man, end, manSide));
	}

	private void testCarPickAtDoorScript () {
		Man man = createRandomMan();

		DoorwayLocation end = myStreetLife.getDoorwayLocations().get(2);
		int manSide = Math.random() < 0.5 ? 1 : 2;

		man.runScript(new CarRideToDoorScript(man, end, manSide));
	}

	/**
	 * Looks up the local real hour on the man curve; at 12.5 it lies between the (9, 5) and (19,
	 * 5) points, which gives 5.
	 */
	private int findExpectedManCount () {
		float hour = myLandscape.getStageModel().moment.getLocalRealHour();
		return ourManDensityInterpolator.get(hour);
	}

	private Car createRandomCar () {
		Car car = myStreetLife.carFactory.randomise();
		car.onExit.add(onCarExit);
		return car;
	}

	/**
	 * When the controller has a fixed delay, anything but -1, balancing and scheduling are both
	 * skipped.
	 */
	private void balanceCars () {
		if (myCarSpawnController.fixedDelay != -1) {
			return;
		}

		ArrayList<Car> cars = myStreetLife.cars;
		int expectedCarCount = findExpectedCarCount();
		int spawn = expectedCarCount - cars.size();
		int vanish = -spawn;

		for (int i = 0; i < spawn; i++) {
			spawnCar();
		}

		for (int i = 0; i < vanish; i++) {
			int index = (int)(cars.size() * Math.random());
			Car car = cars.get(index);
			if (!car.isDisposed()) {
				// Removing the car before disposal means the next random index is drawn from the
				// smaller list.
				cars.remove(index);
				car.dispose();
			}
		}

		scheduleNextCarSpawn();
	}

	private int findExpectedCarCount () {
		float hour = myLandscape.getStageModel().moment.getLocalRealHour();
		return ourCarDensityInterpolator.get(hour);
	}

	private void testCar () {
	}

	private void addMapLocations () {
		Street street = (Street)myStreetLife.roads.get(1);
		TownLandscape townLandscape = (TownLandscape)getLandscape();

		final RoadLocation[] carLocations = new RoadLocation[] {
				new DoorwayLocation(townLandscape.houseLine1.house1.door, "pizza", street),
				new DoorwayLocation(townLandscape.houseLine1.house2.door, "house2", street),
				new DoorwayLocation(townLandscape.houseLine1.cafeHouse.door, "cafe1", street),
				new DoorwayLocation(townLandscape.houseLine1.house4.door, "cafe2", street),
				new DoorwayLocation(townLandscape.houseLine1.house5.door, "fineFoods", street),
				new DoorwayLocation(townLandscape.houseLine1.house6.door, "shoes", street)
		};

		CarStreet carStreet = (CarStreet)myStreetLife.streets.get(0);
		StreetLane carLane = carStreet.lanes[0];
		// Arrays.asList gives a fixed-size list backed by carLocations, so pois cannot be added to
		// this lane later.
		carLane.pois = Arrays.asList(carLocations);

		for (RoadLocation end : carLocations) {
			myStreetLife.addLocation(end);
		}

		Avenue ave1 = myStreetLife.avenues.get(0);
		ave1.pois = new ArrayList<RoadLocation>();
		RoadLocation avePoi1 = new RoadLocation();
		avePoi1.z = 225 * myLandscape.pixelsPerMeter;
		avePoi1.bigThreat = true;
		ave1.pois.add(avePoi1);

		Avenue ave2 = myStreetLife.avenues.get(1);
		ave2.pois = new ArrayList<RoadLocation>();
		RoadLocation avePoi2 = new RoadLocation();
		avePoi2.z = 225 * myLandscape.pixelsPerMeter;
		avePoi2.bigThreat = true;
		ave2.pois.add(avePoi2);

		Avenue ave3 = myStreetLife.avenues.get(3);
		ave3.pois = new ArrayList<RoadLocation>();
		RoadLocation avePoi3 = new RoadLocation();
		avePoi3.z = 225 * myLandscape.pixelsPerMeter;
		avePoi3.bigThreat = true;
		ave3.pois.add(avePoi3);
	}

	/**
	 * Called at start and on every stage model change.
	 */
	private void reflectLocationToStreetLife () {
		LocationInfo info = getLandscape().getStageModel().getLocation().getInfo();
		myStreetLife.countryTrafficSide = info.getTrafficSide();
	}

	/**
	 * Scales, in place by the vector scale, the x and z bounds of each street and the z values of
	 * its lanes, and the bounds and widths of each avenue; for example, a scale of 2 doubles all
	 * of them.
	 */
	private StreetLife createStreetLife () {
		float vectorScale = getVectorScale();

		// map
		int length = myRoads.length;
		for (int i = 0; i < length; i++) {
			Road road = myRoads[i];
			if (road instanceof Street) {
				Street street = (Street)road;
				street.x1 *= vectorScale;
				street.x2 *= vectorScale;
				street.z1 *= vectorScale;
				street.z2 *= vectorScale;
				if (road instanceof CarStreet) {
					CarStreet carStreet = (CarStreet)street;
					for (StreetLane lane : carStreet.lanes) {
						lane.z1 *= vectorScale;
						lane.z2 *= vectorScale;
					}
				}
			} else if (road instanceof Avenue) {
				Avenue avenue = (Avenue)road;
				avenue.x1 *= vectorScale;
				avenue.x2 *= vectorScale;
				avenue.z1 *= vectorScale;
				avenue.z2 *= vectorScale;
				avenue.width1 *= vectorScale;
				avenue.width2 *= vectorScale;
			}
		}

		StreetLife life = new StreetLife(myLandscape, myRoads, myIntersections);
		// These are indices into the road array: pedestrians use streets 1, 2 and 5, and cars use
		// CarStreets 0, 3 and 4.
		life.manStreetIndices = Arrays.asList(new Integer[] { 1, 2, 5 });
		life.carStreetIndices = Arrays.asList(new Integer[] { 0, 3, 4 });

		// Built from a scaled Y-Z line, with its identity Z scale at scaled 760 and X projection
		// disabled.
		Projector2d streetProjector = Projector2d.fromYZLine(1061 * vectorScale, 1150 * vectorScale, 1179 * vectorScale, 775 * vectorScale);
		streetProjector.setIdentityScaleZ(760 * vectorScale);
		streetProjector.setXProjectionEnabled(false);

		life.projector = streetProjector;

		life.carFactory = new ClassicCarFactory(life);

		return life;
	}

	public TownManFactory getManFactory () {
		return myManFactory;
	}

	public StreetLife getStreetLife () {
		return myStreetLife;
	}
}
