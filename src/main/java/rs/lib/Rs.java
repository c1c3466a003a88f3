package rs.lib;

import android.content.Intent;
import android.net.Uri;

/**
 * The library's app-wide services.
 */
public class Rs {
	public static final RsApp app = new RsApp();

	public static class RsApp {
		/**
		 * Opens the url in the browser.
		 */
		public void goToUrl(String url) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// NEW_TASK is needed because the start comes from the application context, not an
			// activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			RsSystemContext.geti().getContext().startActivity(intent);
		}
	}
}
