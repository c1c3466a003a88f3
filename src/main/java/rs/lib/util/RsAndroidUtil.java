package rs.lib.util;

import android.content.Context;
import android.location.LocationManager;

public class RsAndroidUtil {
	/**
	 * The device's location setting: on when a network or GPS provider is enabled.
	 */
	public static boolean isLocationServicesEnabled(Context context) {
		// Only the network and GPS providers are checked.
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
}
