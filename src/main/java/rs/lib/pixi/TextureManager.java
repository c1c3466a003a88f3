package rs.lib.pixi;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import rs.lib.RsSystemContext;

/**
 * Reads textures from assets once each, by path.
 */
public class TextureManager {
	private final HashMap<String, BaseTexture> myTextures = new HashMap<>();

	public synchronized BaseTexture load(String path) throws IOException {
		BaseTexture t = myTextures.get(path);
		if (t != null)
			return t;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = RsSystemContext.geti().getContext().getAssets().open(path)) {
			BitmapFactory.decodeStream(in, null, options);
		}
		t = new BaseTexture(path, options.outWidth, options.outHeight);
		myTextures.put(path, t);
		return t;
	}

	public synchronized void release(BaseTexture t) {
		myTextures.remove(t.path);
	}
}
