package yo.lib.model.landscape;

/**
 * A landscape known to the app, by id.
 */
public class LandscapeInfo {
	private final String myId;

	public LandscapeInfo(String id) {
		// The id is kept as given; null is not rejected.
		myId = id;
	}

	public String getId() {
		return myId;
	}
}
