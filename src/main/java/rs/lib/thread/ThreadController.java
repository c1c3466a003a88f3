package rs.lib.thread;

import android.os.Handler;
import android.os.Looper;

import rs.lib.event.EventListener;

/**
 * Runs work on one thread: a looper thread's controller posts to its handler.
 */
public class ThreadController {
	protected Thread myThread;
	private Handler myHandler;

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
				listener.onEvent(null);
			}
		});
	}

	public Thread getThread() {
		return myThread;
	}
}
