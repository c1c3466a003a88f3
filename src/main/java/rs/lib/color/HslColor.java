/*
 * Plain holder for one HSL colour, filled by colorToHsl and read by hslToColor. The setters do not
 * clamp the ranges.
 */
package rs.lib.color;

/**
 * Hue in degrees 0..360, saturation and lightness 0..1.
 */
public class HslColor {
	private float myH;
	private float myS;
	private float myL;

	public float getH() {
		return myH;
	}

	public void setH(float value) {
		myH = value;
	}

	public float getS() {
		return myS;
	}

	public void setS(float value) {
		myS = value;
	}

	public float getL() {
		return myL;
	}

	public void setL(float value) {
		myL = value;
	}
}
