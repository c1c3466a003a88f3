package rs.lib.font;

import rs.lib.pixi.TextureManager;
import rs.lib.texture.TextureAtlas;

/**
 * The atlas that a stage's fonts draw their glyphs from; the renderer stand-in only keeps it.
 */
public class FontAtlas {
	public TextureAtlas atlas;

	public void setup(TextureManager textureManager, TextureAtlas atlas) {
		this.atlas = atlas;
	}
}
