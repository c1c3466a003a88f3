package yo.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.PixiRenderer;

import yo.app.activity.AppActivity;
import yo.app.lib.R;
import yo.lib.landscape.town.TownLandscape;
import yo.lib.model.location.Location;
import yo.lib.model.server.StubServer;
import yo.lib.ui.screen.wait.WaitScreen;

/**
 * The start: the stubs/ server on loopback with src/test/server-data, AppActivity built under
 * Robolectric, the device's part for GL (surface and frames queued on the GL thread) while the
 * main looper runs; then it prints what the app holds. -Dgeo=true turns location services on with
 * the device in Berlin; else the location comes from the IP lookup (London).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	public static final long FRAME_MS = 16;
	public StubServer server;
	public ActivityController<AppActivity> activity;
	public App app;
	public boolean isStarted;
	/** A key typed right after the activity is made, before the town is shown; 0: none. */
	public int earlyKey;

	@Test
	public void run() throws Exception {
		// Boolean.getBoolean reads the system property geo; the pair is latitude, then longitude.
		launch(new File("src/test/server-data"), Boolean.getBoolean("geo") ? new double[] {52.5, 13.4} : null);
		runFor(3000);
		print();
		activity.pause().stop().destroy();
		server.stop();
	}

	/**
	 * The server answers from dataDir; geo: location services on and the device there; null: off.
	 */
	public void launch(File dataDir, double[] geo) throws Exception {
		// Port 0 takes any free port; getUrl gives the one bound.
		server = new StubServer(dataDir, 0);
		server.start();
		// Set before the activity is built, so the app started below reaches the stub.
		System.setProperty("yo.server", server.getUrl());
		Application context = RuntimeEnvironment.getApplication();
		LocationManager lm = context.getSystemService(LocationManager.class);
		// With location off the app gets no fix and uses the IP lookup.
		shadowOf(lm).setLocationEnabled(geo != null);
		if (geo != null) {
			shadowOf(context).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
			shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
			android.location.Location l = new android.location.Location(LocationManager.NETWORK_PROVIDER);
			l.setLatitude(geo[0]);
			l.setLongitude(geo[1]);
			shadowOf(lm).simulateLocation(l);
		}
		// A registered accelerometer lets AppTest send shake events to the app's listeners.
		shadowOf(context.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		activity = Robolectric.buildActivity(AppActivity.class).setup();
		app = activity.get().getApp();
		// Sent before the GL surface exists and before onAfterStart.
		if (earlyKey != 0)
			activity.get().onKeyUp(earlyKey, new KeyEvent(KeyEvent.ACTION_UP, earlyKey));
		app.onAfterStart.add(new EventListener() {
			public void onEvent(Event e) {
				isStarted = true;
			}
		});
		final PixiRenderer renderer = app.getView().glView.renderer;
		// These are the calls a GLSurfaceView makes on its GL thread, made here by hand with no GL
		// objects and a 1080 x 1920 surface.
		gl(() -> {
			renderer.onSurfaceCreated(null, null);
			renderer.onSurfaceChanged(null, 1080, 1920);
		});
		// Frames run until the start ends, for up to 20 s of wall time.
		runUntil(() -> isStarted, 20000);
	}

	/**
	 * Runs r on the GL thread and waits for it.
	 */
	public void gl(Runnable r) throws InterruptedException {
		CountDownLatch latch = new CountDownLatch(1);
		app.getView().glView.queueEvent(() -> {
			r.run();
			latch.countDown();
		});
		// A stuck GL thread fails the test after 10 s instead of hanging it.
		if (!latch.await(10, TimeUnit.SECONDS))
			throw new AssertionError("GL thread does not answer");
	}

	/**
	 * One frame on the GL thread, then FRAME_MS of the main looper; the real time lets the
	 * server's answers in.
	 */
	public void frame() throws InterruptedException {
		final PixiRenderer renderer = app.getView().glView.renderer;
		gl(() -> renderer.onDrawFrame(null));
		ShadowLooper.idleMainLooper(FRAME_MS, TimeUnit.MILLISECONDS);
		Thread.sleep(1);
	}

	public void runFor(long ms) throws InterruptedException {
		// Looper time goes in whole frames: 3000 ms is 188 frames, 100 ms is 7 frames (112 ms).
		for (long t = 0; t < ms; t += FRAME_MS)
			frame();
	}

	public void runUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
		// Wall-clock time, not the looper's; a condition already true runs no frame.
		long end = System.currentTimeMillis() + timeoutMs;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			frame();
		}
	}

	public TownLandscape getTown() {
		return (TownLandscape) app.getView().screen.yostage.getLandscape();
	}

	public void print() {
		Location location = app.getModel().getLocation();
		System.out.println("location: " + location.getLocationId() + " -> " + location.getResolvedId() + ", " + (location.getInfo() == null ? null : location.getInfo().getName()));
		System.out.println("weather: " + location.weather.current.weather.temperature.value + " C, " + location.weather.current.weather.sky.description.value);
		WaitScreen waitScreen = app.getView().waitScreen;
		System.out.println("wait screen: visible=" + waitScreen.isVisible() + ", alpha=" + waitScreen.getAlpha());
		System.out.println("street at " + (int) app.getModel().getMomentModel().moment.getLocalRealHour() + " h: men=" + getTown().streetLifePart.getStreetLife().men.size() + ", cars=" + getTown().streetLifePart.getStreetLife().cars.size());
		Application context = RuntimeEnvironment.getApplication();
		for (Notification n : shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications()) {
			// The notification's remote views are inflated to read their texts.
			View v = n.contentView.apply(context, new FrameLayout(context));
			System.out.println("notification: icon=" + context.getResources().getResourceEntryName(n.getSmallIcon().getResId()) + ", " + text(v, R.id.top)
				+ " / " + text(v, R.id.bottom) + " / " + text(v, R.id.temperature));
		}
	}

	private static CharSequence text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText();
	}
}
