package yo.host.notification;

import yo.host.Host;
import yo.lib.model.location.Location;
import yo.lib.model.location.moment.MomentModel;

/**
 * The notification's own location (the controller pins it to home) and its moment model.
 */
public class NotificationModel {
	private final Location myLocation;
	private final MomentModel myMomentModel;

	public NotificationModel() {
		// Bound to the shared location manager, so ID_HOME resolves and home changes reach this
		// location.
		myLocation = new Location(Host.geti().getModel().getLocationManager());
		myMomentModel = new MomentModel(myLocation);
	}

	public Location getLocation() {
		return myLocation;
	}

	public MomentModel getMomentModel() {
		return myMomentModel;
	}

	/**
	 * The moment model goes first because it listens on the location, so it detaches before the
	 * location is torn down.
	 */
	public void dispose() {
		myMomentModel.dispose();
		myLocation.dispose();
	}
}
