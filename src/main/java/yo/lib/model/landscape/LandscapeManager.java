package yo.lib.model.landscape;

import yo.host.model.options.Options;

/**
 * The landscape that the user chose for all locations (the forced one), kept in the options; without
 * one, the town, the one landscape this program holds.
 */
public class LandscapeManager {
	public static final String NAME_FORCED_LANDSCAPE = "landscape.forced";
	public static final String ID_TOWN = "town";
	private LandscapeInfo myForcedLandscape;

	public void setForcedLandscape(LandscapeInfo info) {
		myForcedLandscape = info;
	}

	/**
	 * The landscape's properties that the user changed: none is read back here, so none is kept.
	 */
	public void setOverridenPropertyNames(String[] names) {
	}

	/**
	 * Puts the named value into the options; the caller writes them.
	 */
	public void apply(String name) {
		// Other names are ignored; with no forced landscape, null is put.
		if (NAME_FORCED_LANDSCAPE.equals(name))
			Options.geti().put(name, myForcedLandscape == null ? null : myForcedLandscape.getId());
	}

	public String resolveLandscapeString() {
		// The stored value may be of any type; its toString is taken as the id.
		Object id = Options.geti().get(NAME_FORCED_LANDSCAPE);
		// With nothing stored the town is used, so the result is never null.
		return id != null ? id.toString() : ID_TOWN;
	}
}
