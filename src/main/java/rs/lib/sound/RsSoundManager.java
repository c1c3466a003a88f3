// Stand-in for the sound manager: the app plays no sound in this program.
package rs.lib.sound;

import android.content.Context;

public class RsSoundManager {
	/**
	 * Context and path are ignored, and dispose does nothing.
	 */
	public RsSoundManager(Context context, String path) {
	}

	public void dispose() {
	}
}
