package yo.lib.model.location;

import rs.lib.event.DeltaEvent;
import rs.lib.event.Signal;
import rs.lib.util.RsUtil;
import yo.lib.model.location.geo.GeoLocationMonitor;

/**
 * The home and selected locations. apply() dispatches onChange, a DeltaEvent whose delta is
 * Boolean.TRUE when the home changed since the last apply.
 */
public class LocationManager {
	public Signal onChange = new Signal();
	private String myHomeId;
	private String myAppliedHomeId;
	private String mySelectedId;
	private final GeoLocationMonitor myGeoLocationMonitor = new GeoLocationMonitor();

	public GeoLocationMonitor getGeoLocationMonitor() {
		return myGeoLocationMonitor;
	}

	public String getSelectedId() {
		return mySelectedId;
	}

	public void setSelectedId(String id) {
		mySelectedId = id;
	}

	/**
	 * The id of a real place: Location.ID_HOME stands for the home.
	 */
	public String resolveId(String id) {
		// Any other id, null included, passes through unchanged; ID_HOME gives null before a home
		// is known.
		return Location.ID_HOME.equals(id) ? myHomeId : id;
	}

	/**
	 * The detected location becomes home and is selected; null (not detected) changes nothing.
	 */
	public void addFirstAutoDetectedLocation(LocationInfo info) {
		if (info == null)
			return;
		LocationInfoCollection.geti().put(info);
		myHomeId = info.getId();
		// Selects the home alias, not the concrete id, so the selection follows later home
		// changes.
		mySelectedId = Location.ID_HOME;
	}

	public void apply() {
		// home is true once per change, because the applied id is updated before the dispatch.
		boolean home = !RsUtil.equal(myHomeId, myAppliedHomeId);
		myAppliedHomeId = myHomeId;
		onChange.dispatch(new DeltaEvent("change", home));
	}
}
