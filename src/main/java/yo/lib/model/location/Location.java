package yo.lib.model.location;

import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.util.RsUtil;
import yo.lib.model.location.weather.LocationWeather;
import yo.lib.model.location.weather.LocationWeatherDelta;

/**
 * The selected location.
 */
public class Location {
	private LocationInfo myInfo;

	public LocationInfo getInfo() {
		return myInfo;
	}

	public void setInfo(LocationInfo value) {
		myInfo = value;
	}

	public static final String ID_HOME = "#home";
	/**
	 * A name for logs.
	 */
	public String name;
	/**
	 * Dispatches a DeltaEvent whose delta is a LocationDelta; weather.delta tells what of the
	 * weather changed.
	 */
	public Signal onChange = new Signal();
	public LocationWeather weather = new LocationWeather(this);
	private LocationManager myManager;
	private String myId;
	private String myResolvedId;

	private EventListener onManagerChange = new EventListener() {
		public void onEvent(Event e) {
			LocationDelta delta = new LocationDelta();
			// The manager's delta is a Boolean: TRUE when the home changed since its last apply.
			delta.home = (Boolean) ((DeltaEvent) e).delta;
			resolve(delta);
		}
	};

	public Location() {
	}

	public Location(LocationManager manager) {
		myManager = manager;
		// Stays registered until dispose removes it.
		manager.onChange.add(onManagerChange);
	}

	public String getLocationId() {
		return myId;
	}

	/**
	 * The id as given, e.g. ID_HOME; the weather follows the place it resolves to.
	 */
	public void setLocationId(String id) {
		// Setting the same id again dispatches nothing.
		if (RsUtil.equal(myId, id))
			return;
		myId = id;
		resolve(new LocationDelta());
	}

	public String getResolvedId() {
		return myResolvedId;
	}

	private void resolve(LocationDelta delta) {
		// Without a manager ID_HOME cannot resolve and is kept as the id itself.
		String resolvedId = myManager != null ? myManager.resolveId(myId) : myId;
		if (!RsUtil.equal(resolvedId, myResolvedId)) {
			myResolvedId = resolvedId;
			// Looked up only on a switch; it stays null when the collection holds no entry for the
			// id.
			myInfo = resolvedId == null ? null : LocationInfoCollection.geti().get(resolvedId);
			// The weather follows the resolved id, so a home change reloads it even while myId
			// stays ID_HOME.
			weather.setLocationId(resolvedId);
			delta.switched = true;
		}
		// Dispatches on a home change even when this location still resolves to the same place.
		if (delta.home || delta.switched)
			apply(delta);
	}

	/**
	 * Tells the listeners, then clears the weather delta.
	 */
	public void apply(LocationDelta delta) {
		onChange.dispatch(new DeltaEvent("change", delta));
		// Listeners must read weather.delta during the dispatch, because it is reset right after.
		weather.delta = new LocationWeatherDelta();
	}

	public void dispose() {
		if (myManager != null)
			myManager.onChange.remove(onManagerChange);
		weather.dispose();
	}
}
