package rs.lib.texture;

import rs.lib.pixi.PixiRenderer;
import rs.lib.task.Task;

/**
 * Reads the atlas at path (its image path.png in assets) on the thread that starts it.
 */
public class TextureAtlasLoadTask extends Task {
	public int filtering;
	private final PixiRenderer myRenderer;
	private final String myPath;
	protected TextureAtlas myAtlas;

	public TextureAtlasLoadTask(PixiRenderer renderer, String path) {
		myRenderer = renderer;
		myPath = path;
	}

	@Override
	protected void doStart() {
		try {
			// ".png" is appended here, so the path "ui/main" loads "ui/main.png"; the task
			// finishes inside start().
			myAtlas = new TextureAtlas(myRenderer.getTextureManager(), myRenderer.getTextureManager().load(myPath + ".png"));
			done();
		} catch (Exception e) {
			errorFinish(e);
		}
	}

	public TextureAtlas getAtlas() {
		return myAtlas;
	}
}
