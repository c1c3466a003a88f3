package rs.lib.thread;

import android.os.Handler;
import android.os.Looper;

import rs.lib.event.EventListener;
import rs.lib.event.Signal;

/**
 * Runs work on one thread: a looper thread's controller posts to its handler.
 */
public class ThreadController {
	protected Thread myThread;
	private Handler myHandler;
	private final Deferrer myDeferrer = new Deferrer(this);
	private final Signal myOnTick = new Signal();

	/**
	 * Leaves the handler null, so a subclass must override queueEvent(Runnable).
	 */
	protected ThreadController() {
	}

	public ThreadController(Looper looper) {
		myHandler = new Handler(looper);
		myThread = looper.getThread();
	}

	public void queueEvent(Runnable r) {
		myHandler.post(r);
	}

	public void queueEvent(final EventListener listener) {
		queueEvent(new Runnable() {
			public void run() {
				// The listener always gets a null event.
				listener.onEvent(null);
			}
		});
	}

	/**
	 * Dispatched on each frame of a thread that has frames (the GL thread).
	 */
	public Signal getOnTickSignal() {
		return myOnTick;
	}

	public Deferrer getDeferrer() {
		return myDeferrer;
	}

	public Thread getThread() {
		return myThread;
	}
}
