// Stand-in for Google Play services' availability check: always available.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
	public static int isGooglePlayServicesAvailable(Context context) {
		// Always SUCCESS here, while the library checks the device.
		return ConnectionResult.SUCCESS;
	}
}
