package rs.lib;

import android.content.Context;
import android.content.res.Configuration;

/**
 * What kind of device the app runs on; init sets it from the context.
 */
public class DeviceProfile {
	public static boolean isTablet;
	public static boolean isTv;

	public static void init(Context context) {
		Configuration c = context.getResources().getConfiguration();
		isTablet = c.smallestScreenWidthDp >= 600;
		isTv = (c.uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
	}
}
