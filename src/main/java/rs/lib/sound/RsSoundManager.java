package rs.lib.sound;

import android.content.Context;

/**
 * Sounds from the assets folder given; the app plays none in this program, so it only holds them.
 */
public class RsSoundManager {
	private Context myContext;
	private final String myPath;

	public RsSoundManager(Context context, String path) {
		myContext = context;
		myPath = path;
	}

	public void dispose() {
		myContext = null;
	}
}
