/*
 * Holds one lazily created process-wide instance that keeps the application context and a
 * ThreadController bound to the main looper. setContext must run before getContext or isConnected
 * is used.
 */
package rs.lib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import rs.lib.thread.ThreadController;

/**
 * The app-wide Android context and the main thread's controller.
 */
public class RsSystemContext {
	private static RsSystemContext ourInstance;
	public ThreadController mainThreadController;
	private Context myContext;

	public static RsSystemContext geti() {
		if (ourInstance == null)
			ourInstance = new RsSystemContext();
		return ourInstance;
	}

	private RsSystemContext() {
		mainThreadController = new ThreadController(Looper.getMainLooper());
	}

	public void setContext(Context context) {
		// Stores the application context instead of the one passed in, so an activity given here
		// is not kept alive.
		myContext = context.getApplicationContext();
	}

	public Context getContext() {
		return myContext;
	}

	public boolean isConnected() {
		ConnectivityManager cm = (ConnectivityManager) myContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null info, which counts as not connected.
		return info != null && info.isConnected();
	}
}
