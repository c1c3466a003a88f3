package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Plain stand-in for the analytics tracker: hits are taken and sent nowhere.
 */
public class Tracker {
	public void setScreenName(String name) {
	}

	public void send(Map<String, String> hit) {
	}
}
