package yo.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import rs.lib.RsSystemContext;

import yo.app.App;
import yo.app.AppAdapter;
import yo.host.Host;
import yo.lib.stage.landscape.Landscape;

/**
 * The app's start: makes the host ready, runs App in its GL view and passes pause, resume,
 * permission answers and destroy on.
 */
public class AppActivity extends Activity {
	private AppAdapter myAdapter;
	private App myApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first: Host.geti() and Options.geti() key on this context, so a new activity gets a
		// new host and freshly read options.
		RsSystemContext.geti().setContext(this);
		// The host's preload starts before the app and its GL view are built.
		Host.geti().getPreloadTask().start();
		myAdapter = new AppAdapter(this);
		myApp = new App(myAdapter);
		setContentView(myApp.createGlSurfaceView());
		myApp.launch();
	}

	@Override
	protected void onPause() {
		super.onPause();
		myAdapter.setPaused(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		myAdapter.setPaused(false);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The request code is ignored; the adapter keeps only one pending callback.
		myAdapter.onRequestPermissionsResult(grantResults);
	}

	/**
	 * Hands a typed key to the landscape on the GL thread as its special event: the town's q, w and
	 * e spawn a man, a door man and a car. A key before the screen or its landscape is there is
	 * ignored.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// A key with no character gives 0, which is passed on as a one-character string.
		final String key = String.valueOf((char) event.getUnicodeChar());
		myApp.glThreadController.queueEvent(new Runnable() {
			public void run() {
				if (myApp.getView().screen == null)
					return;
				Landscape landscape = myApp.getView().screen.yostage.getLandscape();
				if (landscape != null)
					landscape.specialEvent(key);
			}
		});
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The app is disposed while the activity is not yet destroyed.
		myApp.dispose();
		super.onDestroy();
	}

	public App getApp() {
		return myApp;
	}
}
