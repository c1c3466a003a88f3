package yo.host;

import rs.lib.pixi.PixiRenderer;
import rs.lib.texture.TextureAtlasLoadTask;

/**
 * Reads the UI atlas ("ui" in assets), from which the fonts and the controls draw.
 */
public class FontAndUiPreloadTask extends TextureAtlasLoadTask {
	public FontAndUiPreloadTask(PixiRenderer renderer) {
		super(renderer, "ui");
	}

	/**
	 * The atlas now belongs to whoever took it.
	 */
	public void release() {
		// Only drops this task's reference; the atlas is not disposed here.
		myAtlas = null;
	}
}
