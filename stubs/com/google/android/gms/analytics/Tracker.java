// Stand-in for the analytics tracker: hits are taken and sent nowhere.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
	public void setScreenName(String name) {
	}

	/**
	 * Sends nothing, unlike the library.
	 */
	public void send(Map<String, String> hit) {
	}
}
