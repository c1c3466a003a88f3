/*
 * Turns accelerometer readings into shake events and registers with the sensor service only while
 * playing. setPlay(true) subscribes the listener and setPlay(false) unsubscribes it. Each reading
 * is scaled to g and checked against the threshold and the pause.
 */
package yo.host.controller;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import rs.lib.RsSystemContext;
import rs.lib.event.Signal;

/**
 * Listens to the accelerometer while playing: a jolt past SHAKE_G (in g) dispatches onShake, at
 * most once in SHAKE_PAUSE_MS.
 */
public class AccelerometerController {
	public static final float SHAKE_G = 2.5f;
	public static final long SHAKE_PAUSE_MS = 1000;
	public Signal onShake = new Signal();
	private final SensorManager mySensorManager;
	private boolean myIsPlay;
	/**
	 * Starting one pause in the past lets the first jolt dispatch even when uptime is still under
	 * SHAKE_PAUSE_MS.
	 */
	private long myLastShakeMs = -SHAKE_PAUSE_MS;

	private final SensorEventListener myListener = new SensorEventListener() {
		public void onSensorChanged(SensorEvent e) {
			float x = e.values[0] / SensorManager.GRAVITY_EARTH;
			float y = e.values[1] / SensorManager.GRAVITY_EARTH;
			float z = e.values[2] / SensorManager.GRAVITY_EARTH;
			long ms = SystemClock.uptimeMillis();
			// The magnitude includes gravity, so a device at rest reads about 1 g. A reading of
			// (0, 0, 29.4) m/s² gives about 3 g and counts as a shake.
			if (Math.sqrt(x * x + y * y + z * z) > SHAKE_G && ms - myLastShakeMs >= SHAKE_PAUSE_MS) {
				myLastShakeMs = ms;
				onShake.dispatch(null);
			}
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	public AccelerometerController() {
		mySensorManager = (SensorManager) RsSystemContext.geti().getContext().getSystemService(Context.SENSOR_SERVICE);
	}

	public void setPlay(boolean value) {
		// A repeated call with the same value does nothing, which avoids registering twice.
		if (myIsPlay == value)
			return;
		myIsPlay = value;
		Sensor sensor = mySensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Without an accelerometer the flag still changes, but nothing registers.
		if (sensor == null)
			return;
		if (value)
			mySensorManager.registerListener(myListener, sensor, SensorManager.SENSOR_DELAY_UI);
		else
			mySensorManager.unregisterListener(myListener);
	}

	/**
	 * The renderer stand-in draws no parallax, so nothing keeps the tilt.
	 */
	public void setParallaxEnabled(boolean value) {
	}
}
