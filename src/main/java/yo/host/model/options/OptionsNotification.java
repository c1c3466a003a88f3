/*
 * Read-only access to the notification flags in the shared options. Each flag defaults to on, so
 * until one is written, notifications, temperature and lock-screen display are all enabled.
 */
package yo.host.model.options;

public class OptionsNotification {
	private static final String NOTIFICATIONS = "notification.enabled";
	private static final String TEMPERATURE = "notification.temperature";
	private static final String LOCK_SCREEN = "notification.lockScreen";

	public static boolean isNotificationsEnabled() {
		return Options.geti().getBoolean(NOTIFICATIONS, true);
	}

	public static boolean isTemperatureEnabled() {
		return Options.geti().getBoolean(TEMPERATURE, true);
	}

	public static boolean showOnLockScreen() {
		return Options.geti().getBoolean(LOCK_SCREEN, true);
	}
}
