// Renderer stand-in: the atlas that a stage's fonts would draw their glyphs from; draws none.
package rs.lib.font;

import rs.lib.pixi.TextureManager;
import rs.lib.texture.TextureAtlas;

public class FontAtlas {
	/**
	 * Takes the manager and atlas but keeps neither, so calling it changes nothing.
	 */
	public void setup(TextureManager textureManager, TextureAtlas atlas) {
	}
}
