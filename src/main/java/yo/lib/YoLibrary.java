package yo.lib;

import rs.lib.texture.TextureAtlas;

/**
 * What the library shares on one thread (the GL thread that made it): the UI atlas.
 */
public class YoLibrary {
	private static final ThreadLocal<YoLibrary> ourThreadInstance = new ThreadLocal<>();
	public TextureAtlas uiAtlas;

	public static YoLibrary getThreadInstance() {
		return ourThreadInstance.get();
	}

	public YoLibrary() {
		// Registers this instance for the calling thread and replaces any earlier one there; other
		// threads still see their own value or null.
		ourThreadInstance.set(this);
	}

	public void dispose() {
		if (uiAtlas != null)
			uiAtlas.dispose();
		uiAtlas = null;
	}
}
