package rs.lib.font;

/**
 * A font at a size in pixels.
 */
public class FontStyle {
	/**
	 * Public and mutable; TextField reads it at each layout.
	 */
	public float size;

	public FontStyle(float size) {
		this.size = size;
	}
}
