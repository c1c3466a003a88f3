package rs.lib.color;

/**
 * 24-bit RGB colours, 0xRRGGBB.
 */
public class ColorUtil {
	/**
	 * Channel by channel product, each channel as 0..1.
	 */
	public static int multiply(int a, int b) {
		int ret = 0;
		// Works per byte, so the top byte is dropped; e.g. 0xff times 0x80 gives 0x80.
		for (int shift = 0; shift <= 16; shift += 8)
			ret |= Math.round(((a >> shift) & 0xff) * ((b >> shift) & 0xff) / 255f) << shift;
		return ret;
	}

	/**
	 * The colour moved towards the tint by phase: 0 gives the colour, 1 the tint.
	 */
	public static int tintColor(int color, int tint, float phase) {
		int ret = 0;
		for (int shift = 0; shift <= 16; shift += 8) {
			int c = (color >> shift) & 0xff;
			int t = (tint >> shift) & 0xff;
			ret |= Math.round(c + (t - c) * phase) << shift;
		}
		return ret;
	}

	public static String format(int color) {
		// Masked to six hex digits, so alpha or sign never shows.
		return String.format("0x%06x", color & 0xffffff);
	}
}
