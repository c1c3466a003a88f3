/*
 * Runs the whole app under Robolectric through AppLauncher, against the stub server answering from
 * a temporary copy of the sample data. The first test starts by IP lookup and drives the street,
 * keys, pause and resume, shaking, a weather update, a location change, day-swipe capture, the
 * store page and teardown. The second starts by geolocation and checks failed loads and the
 * reset-to-home and reset-to-live timers.
 */
package yo.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import yo.app.videoCapture.DaySwipeScript;
import yo.host.Host;
import yo.host.model.HostModel;
import yo.host.model.options.Options;
import yo.host.model.options.OptionsGeneral;
import yo.lib.model.location.Location;
import yo.lib.model.location.moment.Moment;
import yo.lib.town.street.StreetLife;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private final AppLauncher l = new AppLauncher();

	/** A copy of the sample data that a test may change. */
	private File data() throws Exception {
		Path from = new File("src/test/server-data").toPath();
		// Files.walk lists a directory before its contents, so each directory exists before files
		// are copied into it; the root maps to the temp folder itself.
		try (Stream<Path> files = Files.walk(from)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path to = dir.getRoot().toPath().resolve(from.relativize(p));
				if (Files.isDirectory(p))
					Files.createDirectories(to);
				else
					Files.copy(p, to);
			}
		}
		return dir.getRoot();
	}

	@After
	public void tearDown() {
		l.server.stop();
	}

	private float temperature() {
		return l.app.getModel().getLocation().weather.current.weather.temperature.value;
	}

	private void shake(float x) {
		SensorManager sm = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
		Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {x, 0, 9.8f}).build());
	}

	@Test
	public void startsByIpRunsAndEnds() throws Exception {
		l.earlyKey = KeyEvent.KEYCODE_Q; // ignored: the town is not shown yet
		l.launch(data(), null);
		App app = l.app;
		Location location = app.getModel().getLocation();
		// The wait screen must have faded and London's weather from the sample data must have
		// arrived.
		l.runUntil(() -> !app.getView().waitScreen.isVisible() && temperature() == 12.5f, 5000);
		assertEquals(Location.ID_HOME, location.getLocationId());
		assertEquals("London", location.getInfo().getName());
		StreetLife street = l.getTown().streetLifePart.getStreetLife();
		assertFalse(street.men.isEmpty());
		assertFalse(street.cars.isEmpty());
		// the key q reaches the landscape and adds a man
		java.util.List<Object> men = new java.util.ArrayList<>(street.men);
		l.activity.get().onKeyUp(KeyEvent.KEYCODE_Q, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_Q));
		l.runFor(AppLauncher.FRAME_MS);
		assertFalse(men.containsAll(street.men));
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).size());

		l.activity.pause();
		// Each runFor lets the pause or resume work queued for the main looper and the GL thread
		// take effect before the asserts.
		l.runFor(100);
		assertFalse(location.weather.current.isAutoUpdate());
		assertFalse(l.getTown().isPlay());
		l.activity.resume();
		l.runFor(100);
		assertTrue(location.weather.current.isAutoUpdate());
		assertTrue(l.getTown().isPlay());

		// a shake past 2.5 g flips perspective, once in a second; a tilt does not
		shake(30);
		assertFalse(OptionsGeneral.isPerspectiveEnabled());
		assertEquals("Perspective: OFF", ShadowToast.getTextOfLatestToast());
		shake(30);
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		shake(20);
		assertFalse(OptionsGeneral.isPerspectiveEnabled());
		shake(30);
		assertTrue(OptionsGeneral.isPerspectiveEnabled());

		// London's current weather is overwritten in the temporary copy only, so the next update
		// reads 20 degrees.
		Files.writeString(new File(dir.getRoot(), "weather/2643743/current.json").toPath(), "{\"temperature\":20}");
		app.updateWeather();
		l.runUntil(() -> temperature() == 20, 5000);

		app.atomicSelectLocation("2950159");
		l.runUntil(() -> "2950159".equals(location.getLocationId()) && temperature() == -3.2f, 5000);
		assertEquals("Berlin", location.getInfo().getName());
		assertEquals(1, app.getModel().getMomentModel().moment.getTimeZone(), 0);
		assertEquals("2950159", Host.geti().getModel().getLocationManager().getSelectedId());

		Moment moment = app.getModel().getMomentModel().moment;
		long gmt = moment.getGmt();
		app.switchDaySwipeCaptureEnabled();
		l.runFor(10 * AppLauncher.FRAME_MS);
		// Each capture frame moves the moment by DAY_MS / FRAMES, so ten frames move it ten steps,
		// within 5 s.
		assertEquals(gmt + 10 * DaySwipeScript.DAY_MS / DaySwipeScript.FRAMES, moment.getGmt(), 5000);

		app.openYoWindowUnlimitedStorePage();
		assertEquals(HostModel.getUnlimitedStorePageUrl(), shadowOf(l.activity.get()).getNextStartedActivity().getDataString());

		l.activity.pause().stop().destroy();
		// Destroying the activity releases the model and the GL thread controller.
		assertNull(app.getModel());
		assertNull(app.glThreadController);
	}

	@Test
	public void startsByGeoAndKeepsTheRulesOfSelection() throws Exception {
		// The location id stays home while it resolves to Berlin's id through the device position.
		l.launch(data(), new double[] {52.5, 13.4});
		App app = l.app;
		Location location = app.getModel().getLocation();
		assertEquals("2950159", location.getResolvedId());

		// a location that fails to load leaves the location as it was, and the next selection runs
		app.atomicSelectLocation("404");
		// The task field going null marks the failed selection as finished.
		l.runUntil(() -> app.mySelectLocationTask == null, 5000);
		assertEquals(Location.ID_HOME, location.getLocationId());
		app.atomicSelectLocation("2643743");
		l.runUntil(() -> "2643743".equals(location.getLocationId()), 5000);

		// back home after RESET_TO_HOME_TIMEOUT_MS, not before
		app.startResetToHomeTimer();
		// runFor(100) is 7 frames of 16 ms, so 112 ms; with runFor(1000) at 1008 ms, the total is
		// the timeout plus 120 ms.
		ShadowLooper.idleMainLooper(App.RESET_TO_HOME_TIMEOUT_MS - 1000, TimeUnit.MILLISECONDS);
		l.runFor(100);
		assertEquals("2643743", location.getLocationId());
		l.runFor(1000);
		assertEquals(Location.ID_HOME, location.getLocationId());

		// the moment, an hour back, is live again after a minute (RESET_TO_LIVE_TIMEOUT_MS)
		Moment moment = app.getModel().getMomentModel().moment;
		moment.setGmt(moment.getGmt() - 3600000);
		app.startResetToLiveTimer();
		// A minute of looper time plus 112 ms of frames passes the live timeout; the moment is
		// back within 5 s of the clock.
		ShadowLooper.idleMainLooper(60000, TimeUnit.MILLISECONDS);
		l.runFor(100);
		assertEquals(System.currentTimeMillis(), moment.getGmt(), 5000);

		// a landscape that fails to load is kept as known, and the stage shows its error
		app.atomicSelectLandscape("moon");
		l.runFor(100);
		assertEquals("moon", Options.geti().get(OptionsGeneral.NAME_KNOWN_LANDSCAPE));
		assertNotNull(app.getView().screen.yostage.getLandscapeError());
		assertEquals("town", app.getView().screen.yostage.getLandscape().info.getId());
	}
}
