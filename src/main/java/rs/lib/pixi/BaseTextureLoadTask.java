package rs.lib.pixi;

import rs.lib.task.Task;

/**
 * Reads one texture from assets on the thread that starts it.
 */
public class BaseTextureLoadTask extends Task {
	private final TextureManager myManager;
	private final String myPath;
	private BaseTexture myTexture;

	public BaseTextureLoadTask(TextureManager manager, String path) {
		myManager = manager;
		myPath = path;
	}

	@Override
	protected void doStart() {
		try {
			// Finishes inside start(); a missing asset ends the task with the IOException as its
			// error.
			myTexture = myManager.load(myPath);
			done();
		} catch (Exception e) {
			errorFinish(e);
		}
	}

	public BaseTexture getTexture() {
		return myTexture;
	}
}
