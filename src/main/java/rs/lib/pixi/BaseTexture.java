// Renderer stand-in: an image in assets, known by its path; nothing is uploaded.
package rs.lib.pixi;

public class BaseTexture {
	/**
	 * The asset path, which TextureManager uses as its cache key.
	 */
	public final String path;

	public BaseTexture(String path) {
		this.path = path;
	}
}
