/*
 * Keeps one host per system context, holding the model, tracker, preload task and notification
 * controller. geti builds a new host whenever RsSystemContext reports a different context. start
 * begins the notification controller at once if the home location resolves, and otherwise waits on
 * the location manager's changes until it does. The host also makes landscape load tasks, picking
 * a location's landscape through the host model.
 */
package yo.host;

import android.content.Context;

import com.google.android.gms.analytics.Tracker;

import rs.lib.RsSystemContext;
import rs.lib.event.Event;
import rs.lib.event.EventListener;

import yo.host.model.HostModel;
import yo.lib.stage.YoStage;
import yo.lib.stage.landscape.LandscapeLoadTask;
import yo.host.notification.NotificationController;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationManager;

/**
 * The app-wide host: model, tracker and the notification controller. It belongs to the app's
 * context: a new context (a new app) gets a new host.
 */
public class Host {
	private static Host ourInstance;
	private final Context myContext;
	private final HostModel myModel;
	private final Tracker myTracker = new Tracker();
	private final HostPreloadTask myPreloadTask = new HostPreloadTask();
	private final NotificationController myNotificationController = new NotificationController();

	public static Host geti() {
		Context context = RsSystemContext.geti().getContext();
		// Compared by identity. A new context gets a new host and so a new model, preload task and
		// controller, and the old host's state is not carried over.
		if (ourInstance == null || ourInstance.myContext != context)
			ourInstance = new Host(context);
		return ourInstance;
	}

	private Host(Context context) {
		myContext = context;
		myModel = new HostModel();
	}

	/**
	 * Starts the host's services: the temperature notification, once the home location is known
	 * (the notification shows the home's name).
	 */
	public void start() {
		final LocationManager manager = myModel.getLocationManager();
		if (manager.resolveId(Location.ID_HOME) != null) {
			myNotificationController.start();
			return;
		}
		// The listener removes itself on the first change where home resolves, so the controller
		// starts once.
		manager.onChange.add(new EventListener() {
			public void onEvent(Event e) {
				// Changes that still leave home unresolved keep the listener waiting.
				if (manager.resolveId(Location.ID_HOME) == null)
					return;
				manager.onChange.remove(this);
				myNotificationController.start();
			}
		});
	}

	public NotificationController getNotificationController() {
		return myNotificationController;
	}

	public HostModel getModel() {
		return myModel;
	}

	public Tracker getTracker() {
		return myTracker;
	}

	public HostPreloadTask getPreloadTask() {
		return myPreloadTask;
	}

	public LandscapeLoadTask createLandscapeLoadTask(YoStage yoStage, String landscapeString) {
		return new LandscapeLoadTask(yoStage, landscapeString);
	}

	public LandscapeLoadTask createLandscapeLoadTaskForLocation(YoStage yoStage, String locationId) {
		return createLandscapeLoadTask(yoStage, myModel.getResolvedLandscapeStringForLocationId(locationId));
	}
}
