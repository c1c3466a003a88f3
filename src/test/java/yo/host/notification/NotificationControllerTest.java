/*
 * Robolectric tests of the host's status-bar temperature notification, from served weather to the
 * posted notification. A StubServer rooted in a temporary folder serves current-weather JSON for
 * the home location, the host is started, and the tests poll the shadow NotificationManager for
 * notification 30 to read its small icon and the texts of its content view. The show helper writes
 * values straight into the controller's moment weather and re-renders through Options.apply, so no
 * server round trip is needed. tearDown disposes the controller, stops the server and clears
 * D.NO_WEATHER_AUTO_UPDATE so that no test's state carries into the next.
 */
package yo.host.notification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rs.lib.D;
import rs.lib.RsSystemContext;
import yo.app.lib.R;
import yo.host.Host;
import yo.host.model.options.Options;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationManager;
import yo.lib.model.server.StubServer;
import yo.lib.model.weather.model.Weather;

@RunWith(RobolectricTestRunner.class)
public class NotificationControllerTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		RsSystemContext.geti().setContext(app);
		server = new StubServer(dir.getRoot(), 0);
		server.start();
		// Set before any test starts the host, so the weather requests made after a start go to
		// the stub server.
		System.setProperty("yo.server", server.getUrl());
	}

	@After
	public void tearDown() {
		Host.geti().getNotificationController().dispose();
		server.stop();
		D.NO_WEATHER_AUTO_UPDATE = false;
	}

	private void setHome() throws Exception {
		LocationManager lm = Host.geti().getModel().getLocationManager();
		// A fresh id on every call, so each setHome adds a location distinct from any added
		// earlier in the same process.
		String id = "n" + System.nanoTime();
		lm.addFirstAutoDetectedLocation(LocationInfo.fromJson(new JSONObject("{\"id\":\"" + id + "\",\"name\":\"Homeville\",\"latitude\":50,\"longitude\":10}")));
		lm.apply();
	}

	private void serve(String weather) throws Exception {
		// "#home" is resolved to the real location id because the stub serves files at
		// weather/<id>/current.json under its root.
		String id = Host.geti().getModel().getLocationManager().resolveId("#home");
		File f = new File(dir.getRoot(), "weather/" + id + "/current.json");
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), weather);
	}

	private String icon(Notification n) {
		return app.getResources().getResourceEntryName(n.getSmallIcon().getResId());
	}

	/** Runs the main looper until the notification's small icon is the one named. */
	private Notification await(String icon) throws Exception {
		// Polls for up to 10 s of real time, sleeping 5 ms between rounds. The deadline is checked
		// only after a miss, so a notification that is already right returns even at the limit.
		for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(5)) {
			shadowOf(Looper.getMainLooper()).idle();
			// 30 is the id the controller posts under. An earlier notification that is still
			// posted is returned here too, which is why the icon must also match.
			Notification n = shadowOf(nm).getNotification(30);
			if (n != null && icon.equals(icon(n)))
				return n;
			assertTrue("timed out waiting for " + icon, System.currentTimeMillis() < end);
		}
	}

	private String text(Notification n, int id) {
		// contentView is RemoteViews, so it is inflated into a real view tree before any TextView
		// can be read by id.
		View v = n.contentView.apply(app, new FrameLayout(app));
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private Weather weather() {
		return Host.geti().getNotificationController().getModel().getMomentModel().weather;
	}

	/** Sets the shown weather and renders through an options change. */
	private Notification show(float temperature, float speed, float gusts, boolean variable) {
		Weather w = weather();
		// An expiry one minute ahead keeps the weather fresh. With expiryTime 0 the first test
		// shows the placeholder icon instead.
		w.expiryTime = System.currentTimeMillis() + 60000;
		w.temperature.value = temperature;
		w.wind.speed.value = speed;
		w.wind.gustsSpeed.value = gusts;
		w.wind.direction.variable = variable;
		w.wind.direction.value = 90;
		// The re-render happens within apply, so the notification is read at once with no looper
		// wait.
		Options.geti().apply();
		return shadowOf(nm).getNotification(30);
	}

	@Test
	public void hostStartPostsUpdatesAndRemovesTheTemperatureNotification() throws Exception {
		setHome();
		serve("{\"temperature\":21.4,\"sky\":{\"clouds\":\"partlyCloudy\",\"description\":\"Partly cloudy\"},\"wind\":{\"speed\":5,\"gusts\":9,\"direction\":315}}");
		Host.geti().start();
		// 21.4 rounds to 21, so the icon is t21.
		Notification n = await("t21");
		assertEquals(1, shadowOf(nm).size());
		assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals("Partly cloudy. Homeville", text(n, R.id.top));
		// Speed 5 and gusts 9 are shown as a range, and direction 315 is shown as NW.
		assertEquals("Wind 5-9 m/s (NW)", text(n, R.id.bottom));
		assertEquals("+21°", text(n, R.id.temperature));

		serve("{\"temperature\":-7.6,\"sky\":{\"clouds\":\"overcast\",\"description\":\"Overcast\"},\"wind\":{\"speed\":3,\"direction\":\"variable\"}}");
		Host.geti().getNotificationController().getModel().getLocation().weather.current.reload(true);
		// -7.6 rounds to -8, and a minus is named with an underscore, giving t_8.
		n = await("t_8");
		assertEquals("Overcast. Homeville", text(n, R.id.top));
		assertEquals("Wind 3 m/s Variable", text(n, R.id.bottom));
		assertEquals("-8°", text(n, R.id.temperature));

		// Expired weather renders the placeholder: the top line loses the place name and the wind
		// line is empty.
		weather().expiryTime = 0;
		Options.geti().apply();
		n = await("ic_yowindow_transparent");
		assertFalse(text(n, R.id.top).contains("Homeville"));
		assertEquals("", text(n, R.id.bottom));

		Options.geti().put("notification.enabled", false);
		Options.geti().apply();
		// Switching notifications off removes the notification as soon as the options are applied.
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void disposeRemovesTheNotificationAndAStartAgainFollowsTheWeather() throws Exception {
		setHome();
		serve("{\"temperature\":21.4}");
		Host.geti().start();
		await("t21");
		NotificationController controller = Host.geti().getNotificationController();
		controller.dispose();
		assertEquals(0, shadowOf(nm).size());
		controller.start();
		await("t21");
		// After a dispose, a fresh start switches auto-update back on for the home weather, which
		// the t_8 reload then confirms.
		assertTrue(controller.getModel().getLocation().weather.current.isAutoUpdate());
		serve("{\"temperature\":-7.6}");
		controller.getModel().getLocation().weather.current.reload(true);
		await("t_8");
	}

	@Test
	public void iconIsClampedAndRoundedAndWindLineFollowsTheValues() throws Exception {
		// No weather file is served here, and automatic updates are off so loads cannot overwrite
		// the values that show sets.
		D.NO_WEATHER_AUTO_UPDATE = true;
		setHome();
		Host.geti().start();
		// 150 gives t130 and -75 gives t_60, which are the clamped ends of the icon range.
		assertEquals("t130", icon(show(150, 5, 5, false)));
		assertEquals("t_60", icon(show(-75, 5, Float.NaN, false)));
		// -0.4 rounds to 0 and is shown as "0°" with no sign. Speed 5.2 and gusts 5.205 both round
		// to 5, so no range is shown.
		Notification n = show(-0.4f, 5.2f, 5.205f, false);
		assertEquals("t0", icon(n));
		assertEquals("0°", text(n, R.id.temperature));
		assertEquals("Wind 5 m/s (E)", text(n, R.id.bottom));
		// A NaN wind speed leaves the whole wind line empty, even though gusts are given.
		assertEquals("", text(show(20, Float.NaN, 9, false), R.id.bottom));
	}

	@Test
	public void startWaitsForTheHomeAndSwitchingOnPostsAgain() throws Exception {
		D.NO_WEATHER_AUTO_UPDATE = true;
		Host.geti().start();
		// No home yet, so the controller has built no model.
		assertNull(Host.geti().getNotificationController().getModel());
		setHome();
		// With a home but no weather yet, the placeholder icon is posted at once.
		assertEquals("ic_yowindow_transparent", icon(shadowOf(nm).getNotification(30)));
		Options.geti().put("notification.enabled", false);
		Options.geti().apply();
		assertEquals(0, shadowOf(nm).size());
		Options.geti().put("notification.enabled", true);
		// The re-enable takes effect through the Options.apply inside show.
		assertEquals("t10", icon(show(10, 1, 1, false)));
	}
}
