/*
 * Pairs a loaded texture with the manager it came from, so that dispose can release it there.
 */
package rs.lib.texture;

import rs.lib.pixi.BaseTexture;
import rs.lib.pixi.TextureManager;

/**
 * A sheet of images in one texture.
 */
public class TextureAtlas {
	public BaseTexture baseTexture;
	private TextureManager myManager;

	public TextureAtlas(TextureManager manager, BaseTexture baseTexture) {
		myManager = manager;
		this.baseTexture = baseTexture;
	}

	public void dispose() {
		if (baseTexture != null)
			myManager.release(baseTexture);
		// Cleared so that a second dispose releases nothing.
		baseTexture = null;
	}
}
