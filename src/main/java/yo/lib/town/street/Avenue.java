package yo.lib.town.street;

/**
 * A road along z: its middle runs from x1 at the far depth z1 to x2 at the near depth z2, and its
 * width from width1 to width2. People keep to the right: going away (direction 3) on the right
 * half, coming (4) on the left.
 */
public class Avenue extends Road {
	public float x1;
	public float x2;
	public float width1;
	public float width2;
	public float z1;
	public float z2;

	public Avenue(float x1, float x2, float width1, float width2, float z1, float z2) {
		this.x1 = x1;
		this.x2 = x2;
		this.width1 = width1;
		this.width2 = width2;
		this.z1 = z1;
		this.z2 = z2;
	}

	public float getXForZ(float z, int direction) {
		// k is 0 at z2 and 1 at z1, so z1 must differ from z2. With z1 100, z2 0 and z 50, k is
		// 0.5 and x lies halfway between x2 and x1.
		float k = (z - z2) / (z1 - z2);
		float x = x2 + k * (x1 - x2);
		float w = width2 + k * (width1 - width2);
		// A quarter of the width off the middle is the centre of the right or left half.
		if (direction == 3)
			return x + w / 4;
		if (direction == 4)
			return x - w / 4;
		return x;
	}
}
