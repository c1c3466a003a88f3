package yo.lib.model.location.geo;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import rs.lib.RsSystemContext;
import rs.lib.util.Callback;

/**
 * The device's position from Android's LocationManager.
 */
public class GeoLocationMonitor {
	private LocationListener myListener;

	private LocationManager getManager() {
		return (LocationManager) RsSystemContext.geti().getContext().getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * The callback gets the last known position at once when there is one, else the next fix; null
	 * when the position may not be read.
	 */
	public void requestLocation(final Callback<Location> callback) {
		LocationManager manager = getManager();
		// Network is preferred when enabled; otherwise GPS is asked even if it is also off.
		String provider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
		try {
			// A cached fix answers at once, whatever its age.
			Location last = manager.getLastKnownLocation(provider);
			if (last != null) {
				callback.handle(last);
				return;
			}
			// Only one request is pending at a time; a new one drops the earlier listener, whose
			// callback then never runs.
			cancel();
			myListener = new LocationListener() {
				public void onLocationChanged(Location location) {
					// Cleared before the callback, so a cancel from inside it does not act on a
					// finished listener.
					myListener = null;
					callback.handle(location);
				}

				public void onStatusChanged(String provider, int status, Bundle extras) {
				}

				public void onProviderEnabled(String provider) {
				}

				public void onProviderDisabled(String provider) {
				}
			};
			// Fixes are delivered on the main looper.
			manager.requestSingleUpdate(provider, myListener, Looper.getMainLooper());
		} catch (SecurityException e) {
			callback.handle(null);
		}
	}

	/**
	 * Drops a pending request.
	 */
	public void cancel() {
		if (myListener != null)
			getManager().removeUpdates(myListener);
		myListener = null;
	}
}
