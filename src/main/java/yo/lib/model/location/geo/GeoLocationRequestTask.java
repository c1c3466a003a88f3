/*
 * Runs a two-stage lookup as a task. An optional timer starts, the monitor delivers a position,
 * and that position's coordinates feed a server load whose result getInfo exposes. The timer, the
 * monitor callback and the load finish race each other. Whichever of them ends the task stops or
 * cancels the others, so only one outcome finishes it.
 */
package yo.lib.model.location.geo;

import android.location.Location;

import rs.lib.RsError;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.task.Task;
import rs.lib.util.Callback;
import rs.lib.util.Timer;

import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.ServerLocationInfoLoadTask;
import yo.lib.model.location.ServerLocationInfoRequest;

/**
 * Finds the location info for the device's position: a fix from the monitor, then the server's
 * info for its coordinates. Fails after timeoutMs (0: never) or when there is no fix.
 */
public class GeoLocationRequestTask extends Task {
	public long timeoutMs;
	private final GeoLocationMonitor myMonitor;
	private Timer myTimer;
	private ServerLocationInfoLoadTask myLoadTask;

	private final EventListener onTimeout = new EventListener() {
		public void onEvent(Event e) {
			// Cancels the pending fix request and the load before failing, so neither of them can
			// report or finish the task afterwards.
			cancelWork();
			errorFinish(new RsError("timeout", "no location in " + timeoutMs + " ms"));
		}
	};

	private final EventListener onLoadFinish = new EventListener() {
		public void onEvent(Event e) {
			stopTimer();
			if (myLoadTask.getError() != null)
				errorFinish(myLoadTask.getError());
			else
				done();
		}
	};

	public GeoLocationRequestTask(GeoLocationMonitor monitor) {
		myMonitor = monitor;
	}

	@Override
	protected void doStart() {
		// With a timeoutMs of 0 or below, no timer runs and the task waits as long as the monitor
		// and the server take.
		if (timeoutMs > 0) {
			myTimer = new Timer(timeoutMs, 1);
			myTimer.onTick.add(onTimeout);
			myTimer.start();
		}
		myMonitor.requestLocation(new Callback<Location>() {
			public void handle(Location location) {
				// The position can arrive after a timeout or a cancel; by then the task is
				// finished and the position is dropped.
				if (isFinished())
					return;
				if (location == null) {
					stopTimer();
					errorFinish(new RsError("noLocation", "the position may not be read"));
					return;
				}
				myLoadTask = new ServerLocationInfoLoadTask(new ServerLocationInfoRequest(location.getLatitude(), location.getLongitude()));
				myLoadTask.onFinishSignal.add(onLoadFinish);
				myLoadTask.start();
			}
		});
	}

	@Override
	protected void doCancel() {
		cancelWork();
	}

	private void cancelWork() {
		stopTimer();
		myMonitor.cancel();
		if (myLoadTask != null) {
			myLoadTask.onFinishSignal.remove(onLoadFinish);
			myLoadTask.cancel();
		}
	}

	private void stopTimer() {
		if (myTimer != null)
			myTimer.stop();
	}

	/**
	 * Null until a position has arrived and a load has started, and it stays null when that load
	 * fails.
	 */
	public LocationInfo getInfo() {
		return myLoadTask == null ? null : myLoadTask.info;
	}
}
