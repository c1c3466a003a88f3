// Stand-in for the analytics hit builders: every hit is built empty (the tracker sends nowhere).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
	public static class AppViewBuilder {
		public Map<String, String> build() {
			return new HashMap<>();
		}
	}

	public static class EventBuilder {
		public EventBuilder setCategory(String category) {
			return this;
		}

		public EventBuilder setAction(String action) {
			return this;
		}

		/**
		 * This is always empty. The library's map holds the fields that were set.
		 */
		public Map<String, String> build() {
			return new HashMap<>();
		}
	}
}
