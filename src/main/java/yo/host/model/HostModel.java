/*
 * Groups the host's licence, location and landscape managers with the general options, error
 * history and sky image picker. Each is created with the model and kept for its life. Options
 * instead comes from its own per-context singleton on each call. The model also gives the store
 * page links.
 */
package yo.host.model;

import yo.host.model.options.Options;
import yo.host.model.options.OptionsGeneral;
import yo.lib.model.landscape.LandscapeManager;
import yo.lib.model.location.LocationManager;
import yo.lib.ui.weather.SkyImageIdPicker;

public class HostModel {
	public enum Store {
		GOOGLE, AMAZON
	}

	private final LicenseManager myLicenseManager = new LicenseManager();
	private final LocationManager myLocationManager = new LocationManager();
	private final LandscapeManager myLandscapeManager = new LandscapeManager();
	private final OptionsGeneral myGeneralOptions = new OptionsGeneral();
	public final ErrorHistory errorHistory = new ErrorHistory();
	private final SkyImageIdPicker mySkyImageIdPicker = new SkyImageIdPicker();

	public static String getProductRatePageUrl() {
		return "market://details?id=yo.app";
	}

	public static String getUnlimitedStorePageUrl() {
		return "market://details?id=yo.app.unlimited";
	}

	public LandscapeManager getLandscapeManager() {
		return myLandscapeManager;
	}

	public OptionsGeneral getGeneralOptions() {
		return myGeneralOptions;
	}

	/**
	 * Every location shows the landscape that the landscape manager resolves.
	 */
	public String getResolvedLandscapeStringForLocationId(String locationId) {
		return myLandscapeManager.resolveLandscapeString();
	}

	public LicenseManager getLicenseManager() {
		return myLicenseManager;
	}

	public LocationManager getLocationManager() {
		return myLocationManager;
	}

	public SkyImageIdPicker getSkyImageIdPicker() {
		return mySkyImageIdPicker;
	}

	public Options getOptions() {
		// Not held in a field. Each call asks Options.geti(), which rebuilds the options when the
		// context changes.
		return Options.geti();
	}
}
