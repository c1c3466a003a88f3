/*
 * Robolectric tests of automatic updates of a location's current weather, served by a StubServer
 * from a temporary folder. Each WeatherManager change event counts as one stored load. Scheduled
 * delays are driven by advancing the main looper clock, while short real sleeps let the server
 * answer on its own threads. The tests follow the update delay taken from the server's cache age
 * and the retry steps after failures. They also cover the reset on reconnect, joining a load
 * already running, showing a fresh cached node at once, and the home location switching.
 */
package yo.lib.model.weather;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import rs.lib.RsSystemContext;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.time.TimeUtil;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationManager;
import yo.lib.model.location.moment.MomentModel;
import yo.lib.model.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherRequestAutoUpdaterTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();
	private StubServer server;
	private int loads;
	private final EventListener onNode = new EventListener() {
		public void onEvent(Event e) {
			loads++;
		}
	};

	@Before
	public void setUp() throws Exception {
		server = new StubServer(dir.getRoot(), 0);
		server.start();
		System.setProperty("yo.server", server.getUrl());
		RsSystemContext.geti().setContext(app);
		// WeatherManager is a singleton, so the listener is removed again in tearDown to keep
		// counts from leaking between tests.
		WeatherManager.geti().onChange.add(onNode);
	}

	@After
	public void tearDown() {
		WeatherManager.geti().onChange.remove(onNode);
		server.stop();
	}

	private void serve(String locationId, Float temperature) throws Exception {
		File f = new File(dir.getRoot(), "weather/" + locationId + "/current.json");
		f.getParentFile().mkdirs();
		// A null temperature deletes the file so the server answers not found.
		if (temperature == null)
			f.delete();
		else
			Files.writeString(f.toPath(), "{\"temperature\":" + temperature + ",\"sky\":{\"clouds\":\"overcast\"},\"wind\":{\"direction\":\"variable\"}}");
	}

	/** The main looper runs until n loads have been stored. */
	private void awaitLoads(int n) throws Exception {
		// The count is checked before each round, so a load that is already stored returns without
		// idling.
		for (long end = System.currentTimeMillis() + 10000; loads < n; Thread.sleep(5)) {
			assertTrue("timed out waiting for load " + n, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// After the n-th load there is a short real wait and one more drain, so a stray extra load
		// fails the final equality.
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(n, loads);
	}

	/** No load before sec seconds pass on the looper clock, one when they have. */
	private void assertNextLoadAfter(long sec) throws Exception {
		int n = loads;
		// For example, sec = 5 first advances 4000 ms, then sleeps 100 ms of real time so any
		// request that fired could finish, then checks that nothing was loaded. Only the last 1000
		// ms must bring the load.
		ShadowLooper.idleMainLooper(sec * 1000 - 1000, TimeUnit.MILLISECONDS);
		Thread.sleep(100);
		ShadowLooper.idleMainLooper();
		assertEquals("early load, delay " + sec, n, loads);
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		awaitLoads(n + 1);
	}

	private void setConnected(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		NetworkInfo.DetailedState detail = connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
		// A fake wifi network is made active and the connectivity broadcast is sent, so registered
		// receivers see the change.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_WIFI, 0, true, state));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void autoUpdateLoadsRetriesFollowsConnectivityAndStops() throws Exception {
		serve("wa", 21.4f);
		Location location = new Location(new LocationManager());
		MomentModel moment = new MomentModel(location);
		location.setLocationId("wa");
		location.weather.current.setAutoUpdate(true);
		awaitLoads(1);
		assertEquals(21.4f, moment.weather.temperature.getValue(), 0.001);
		assertTrue(moment.weather.sky.isOvercast());
		assertTrue(moment.weather.wind.direction.variable);
		assertFalse(moment.weather.isExpired());

		// Again once the server's cache age (the node's update delay) has passed.
		serve("wa", 10f);
		assertNextLoadAfter(server.maxAgeSec);
		assertEquals(10f, moment.weather.temperature.getValue(), 0.001);

		// Server answers not found: retries after 5, 5, 10, 60 s; the last answer stays.
		serve("wa", null);
		assertNextLoadAfter(server.maxAgeSec);
		// These are the retry delays after each failed attempt. The earlier answer of 10 stays in
		// the model throughout.
		for (long sec : new long[] { 5, 5, 10, 60 })
			assertNextLoadAfter(sec);
		assertEquals(10f, moment.weather.temperature.getValue(), 0.001);

		// Server down; connectivity lost and back: the retries start over from 5 s (not 900 s).
		int port = server.getPort();
		server.stop();
		// With the server stopped, the next attempt comes after 300 s.
		assertNextLoadAfter(300);
		// The same port keeps the URL in the "yo.server" property valid.
		server = new StubServer(dir.getRoot(), port);
		server.start();
		serve("wa", 12f);
		setConnected(false);
		setConnected(true);
		// After a reconnect the retry comes after 5 s rather than after the longer delay.
		assertNextLoadAfter(5);
		assertEquals(12f, moment.weather.temperature.getValue(), 0.001);
		int n = loads;

		// Dispose: no more loads, connectivity changes included.
		location.weather.current.setAutoUpdate(false);
		// An hour on the looper clock and a reconnect bring no load after auto-update is switched
		// off.
		ShadowLooper.idleMainLooper(3600, TimeUnit.SECONDS);
		setConnected(false);
		setConnected(true);
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		assertEquals(n, loads);
	}

	private void settle() throws Exception {
		ShadowLooper.idleMainLooper();
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void joinsRunningLoadTimesFromNodeFollowsHomeSwitch() throws Exception {
		serve("wb", 5f);
		serve("wc", 7f);
		LocationManager manager = new LocationManager();
		manager.addFirstAutoDetectedLocation(LocationInfo.fromJson(new JSONObject().put("id", "wb")));
		manager.apply();
		Location first = new Location(manager);
		first.setLocationId("wb");
		// A load running when auto-update starts is joined, not repeated.
		first.weather.current.reload(true);
		first.weather.current.setAutoUpdate(true);
		awaitLoads(1);
		settle();
		assertEquals(1, loads);

		// Another location on the fresh node shows it at once and waits for the update delay.
		Location home = new Location(manager);
		MomentModel moment = new MomentModel(home);
		home.setLocationId(Location.ID_HOME);
		// Home resolves to "wb", whose node is already fresh, so its temperature is shown at once
		// without a new load.
		assertEquals(5f, moment.weather.temperature.getValue(), 0.001);
		home.weather.current.setAutoUpdate(true);
		settle();
		assertEquals(1, loads);

		// A node older than its update delay loads at once.
		home.weather.current.setAutoUpdate(false);
		first.weather.current.setAutoUpdate(false);
		JSONObject node = WeatherManager.geti().getRequestNode("wb", WeatherRequest.CURRENT, false);
		// The download time is backdated one hour so the node counts as older than its update
		// delay, and switching on loads at once.
		node.put("downloadTime", TimeUtil.formatIsoGmt(new Date(System.currentTimeMillis() - 3600000)));
		home.weather.current.setAutoUpdate(true);
		awaitLoads(2);

		// A new home: the home location switches and its updater loads the new place at once.
		final boolean[] delta = new boolean[1];
		home.onChange.add(new EventListener() {
			public void onEvent(Event e) {
				// The flag is set if any change event reports that the home changed.
				delta[0] |= ((yo.lib.model.location.LocationDelta) ((rs.lib.event.DeltaEvent) e).delta).home;
			}
		});
		manager.addFirstAutoDetectedLocation(LocationInfo.fromJson(new JSONObject().put("id", "wc")));
		manager.apply();
		assertTrue(delta[0]);
		// Adding "wc" as the first auto-detected location makes home resolve to it, and its load
		// brings 7.
		assertEquals("wc", home.getResolvedId());
		awaitLoads(3);
		assertEquals(7f, moment.weather.temperature.getValue(), 0.001);
		home.weather.current.setAutoUpdate(false);
	}
}
