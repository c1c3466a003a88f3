/*
 * Wraps the hosting activity for the app. It gives out the context and the UI thread, and turns
 * pause and resume into the onPause and onResume signals. It passes system bar visibility changes
 * on as a signal and sets immersive flags from the general options. It also links one pending
 * location permission request to its callback, so the activity must forward permission results to
 * onRequestPermissionsResult.
 */
package yo.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import rs.lib.event.Signal;
import rs.lib.util.Callback;

import yo.host.model.options.OptionsGeneral;

/**
 * What App needs of the activity that hosts it.
 */
public class AppAdapter {
	public Signal onPause = new Signal();
	public Signal onResume = new Signal();
	public Signal onNativeUiOpen = new Signal();
	public Signal onNativeUiClose = new Signal();
	public Signal onSystemUiVisibilityChangeSignal = new Signal();
	private final Activity myActivity;
	private boolean myIsPaused;
	/**
	 * Holds only the latest request's callback, and a later request replaces it.
	 */
	private Callback<Boolean> myPermissionCallback;

	public AppAdapter(Activity activity) {
		myActivity = activity;
		activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			public void onSystemUiVisibilityChange(int visibility) {
				onSystemUiVisibilityChangeSignal.dispatch(null);
			}
		});
	}

	public Context getContext() {
		return myActivity;
	}

	public void runOnUiThread(Runnable r) {
		myActivity.runOnUiThread(r);
	}

	public boolean isPaused() {
		return myIsPaused;
	}

	/**
	 * The flag is set before the dispatch, so listeners of onPause or onResume already read the
	 * new isPaused value.
	 */
	public void setPaused(boolean value) {
		myIsPaused = value;
		(value ? onPause : onResume).dispatch(null);
	}

	public void updateImmersiveMode() {
		// Zero clears every flag, so turning the option off brings the normal system bars back.
		int flags = 0;
		if (OptionsGeneral.isImmersiveModeEnabled()) {
			flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
		}
		myActivity.getWindow().getDecorView().setSystemUiVisibility(flags);
	}

	/**
	 * Asks for the location permission unless held; the callback gets whether it is granted.
	 */
	public void atomicRequestLocationPermission(Callback<Boolean> callback) {
		String permission = Manifest.permission.ACCESS_COARSE_LOCATION;
		if (myActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
			callback.handle(true);
			return;
		}
		myPermissionCallback = callback;
		// Request code 1 is not read on return. The answer reaches the callback through
		// onRequestPermissionsResult.
		myActivity.requestPermissions(new String[] {permission}, 1);
	}

	public void onRequestPermissionsResult(int[] grantResults) {
		Callback<Boolean> callback = myPermissionCallback;
		// Cleared before calling back, so a callback that starts a new request keeps it instead of
		// having it wiped.
		myPermissionCallback = null;
		// An empty result array counts as denied.
		if (callback != null)
			callback.handle(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
	}
}
