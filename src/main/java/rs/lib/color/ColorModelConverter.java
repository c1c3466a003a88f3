/*
 * Converts 24-bit RGB to HSL and back with the usual formulas, with hue in degrees and the other
 * parts in 0..1.
 */
package rs.lib.color;

/**
 * Between 0xRRGGBB colours and HSL.
 */
public class ColorModelConverter {
	public static HslColor colorToHsl(int color, HslColor out) {
		float r = ((color >> 16) & 0xff) / 255f, g = ((color >> 8) & 0xff) / 255f, b = (color & 0xff) / 255f;
		float max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
		float l = (max + min) / 2, d = max - min, h = 0, s = 0;
		if (d != 0) {
			s = l > 0.5f ? d / (2 - max - min) : d / (max + min);
			// The hue sector depends on which channel is largest. For red, adding 6 when green is
			// below blue keeps hue positive: magenta 0xff00ff gives (0-1)/1+6=5, and 5 times 60 is
			// 300.
			if (max == r)
				h = (g - b) / d + (g < b ? 6 : 0);
			else if (max == g)
				h = (b - r) / d + 2;
			else
				h = (r - g) / d + 4;
			h *= 60;
		}
		out.setH(h);
		out.setS(s);
		out.setL(l);
		return out;
	}

	public static int hslToColor(HslColor hsl) {
		float s = hsl.getS(), l = hsl.getL(), h = hsl.getH() / 360f;
		if (s == 0)
			return channel(l) * 0x10101;
		float q = l < 0.5f ? l * (1 + s) : l + s - l * s, p = 2 * l - q;
		return channel(hue(p, q, h + 1 / 3f)) << 16 | channel(hue(p, q, h)) << 8 | channel(hue(p, q, h - 1 / 3f));
	}

	private static float hue(float p, float q, float t) {
		if (t < 0)
			t += 1;
		if (t > 1)
			t -= 1;
		if (t < 1 / 6f)
			return p + (q - p) * 6 * t;
		if (t < 1 / 2f)
			return q;
		if (t < 2 / 3f)
			return p + (q - p) * (2 / 3f - t) * 6;
		return p;
	}

	private static int channel(float v) {
		return Math.round(v * 255);
	}
}
