package rs.lib.pixi;

/**
 * An image read from assets: the renderer stand-in keeps its path and size, uploads nothing.
 */
public class BaseTexture {
	public final String path;
	public final int width;
	public final int height;

	public BaseTexture(String path, int width, int height) {
		this.path = path;
		this.width = width;
		this.height = height;
	}
}
