package rs.lib.util;

import android.os.Handler;
import android.os.Looper;

import rs.lib.event.Signal;

/**
 * Ticks onTick every delay ms on the looper of the thread that made it (the main looper when that
 * thread has none); a repeat count above 0 stops it after that many ticks.
 */
public class Timer {
	public Signal onTick = new Signal();
	private long myDelay;
	private final int myRepeatCount;
	private int myCount;
	private boolean myIsRunning;
	private final Handler myHandler;

	private final Runnable myTick = new Runnable() {
		public void run() {
			if (!myIsRunning)
				return;
			myCount++;
			// A repeat count of 0 or below runs until stopped; with a count of 3, the third tick
			// is the last.
			if (myRepeatCount > 0 && myCount >= myRepeatCount)
				myIsRunning = false;
			else
				myHandler.postDelayed(this, myDelay);
			// Dispatched after rescheduling, so a listener calling stop() cancels the next tick,
			// and setDelay takes effect from the tick after that.
			onTick.dispatch(null);
		}
	};

	public Timer(long delay) {
		this(delay, 0);
	}

	public Timer(long delay, int repeatCount) {
		myDelay = delay;
		myRepeatCount = repeatCount;
		Looper looper = Looper.myLooper();
		myHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
	}

	public void start() {
		if (myIsRunning)
			return;
		myIsRunning = true;
		myHandler.postDelayed(myTick, myDelay);
	}

	public void stop() {
		myIsRunning = false;
		myHandler.removeCallbacks(myTick);
	}

	public void reset() {
		// Restarting puts the next tick a full delay away.
		myCount = 0;
		if (myIsRunning) {
			stop();
			start();
		}
	}

	public void setDelay(long delay) {
		myDelay = delay;
	}
}
