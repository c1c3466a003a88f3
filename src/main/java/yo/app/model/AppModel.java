package yo.app.model;

import yo.host.Host;
import yo.lib.model.location.Location;
import yo.lib.model.location.moment.MomentModel;

/**
 * The app's location (following the host's location manager) and its moment model; the weather
 * updates itself until paused.
 */
public class AppModel {
	private final Location myLocation;
	private final MomentModel myMomentModel;

	public AppModel() {
		// Host.geti() needs the context already set, or it makes a host for another context.
		myLocation = new Location(Host.geti().getModel().getLocationManager());
		myLocation.name = "app";
		myMomentModel = new MomentModel(myLocation);
		// Auto update is on from the start; false stops both current and forecast.
		setWeatherAutoUpdate(true);
	}

	public Location getLocation() {
		return myLocation;
	}

	public MomentModel getMomentModel() {
		return myMomentModel;
	}

	public void setWeatherAutoUpdate(boolean value) {
		myLocation.weather.current.setAutoUpdate(value);
		myLocation.weather.forecast.setAutoUpdate(value);
	}

	public void dispose() {
		// The moment model goes before the location it was built on.
		myMomentModel.dispose();
		myLocation.dispose();
	}
}
