package yo.lib.model.weather;

import rs.lib.locale.RsLocale;

/**
 * The server's sky description ("Partly cloudy") in the user's language.
 */
public class SkyDescriptionLocale {
	public static String get(String description) {
		// The description itself is the locale key.
		return RsLocale.get(description);
	}
}
