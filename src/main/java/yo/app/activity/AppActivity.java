package yo.app.activity;

import android.app.Activity;
import android.os.Bundle;

import rs.lib.RsSystemContext;

import yo.app.App;
import yo.app.AppAdapter;
import yo.host.Host;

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
		RsSystemContext.geti().setContext(this);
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
		myAdapter.onRequestPermissionsResult(grantResults);
	}

	@Override
	protected void onDestroy() {
		myApp.dispose();
		super.onDestroy();
	}

	public App getApp() {
		return myApp;
	}
}
