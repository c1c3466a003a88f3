// Renderer stand-in: finds textures in assets once each, by path; uploads nothing.
package rs.lib.pixi;

import java.io.IOException;
import java.util.HashMap;

import rs.lib.RsSystemContext;

public class TextureManager {
	private final HashMap<String, BaseTexture> myTextures = new HashMap<>();

	public synchronized BaseTexture load(String path) throws IOException {
		// A cached path returns the same instance, so each path is opened once until it is
		// released.
		BaseTexture t = myTextures.get(path);
		if (t != null)
			return t;
		// Opening and closing the asset only checks that it exists; a missing path throws
		// IOException and nothing is cached.
		RsSystemContext.geti().getContext().getAssets().open(path).close();
		t = new BaseTexture(path);
		myTextures.put(path, t);
		return t;
	}

	public synchronized void release(BaseTexture t) {
		// A later load of this path opens the asset again and makes a new instance.
		myTextures.remove(t.path);
	}
}
