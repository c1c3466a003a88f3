package rs.lib.thread;

import android.os.Looper;

import rs.lib.RsSystemContext;

/**
 * Finds the controller of the calling thread: the main thread's, or the one a thread attached.
 */
public class RsThreadManager {
	private static final ThreadLocal<ThreadController> ourController = new ThreadLocal<>();

	public static void setCurrentThreadController(ThreadController controller) {
		ourController.set(controller);
	}

	public static ThreadController getCurrentThreadController() {
		// The main thread is found by its looper; any other thread gets what it set, or null if it
		// set nothing.
		if (Looper.myLooper() == Looper.getMainLooper())
			return RsSystemContext.geti().mainThreadController;
		return ourController.get();
	}
}
