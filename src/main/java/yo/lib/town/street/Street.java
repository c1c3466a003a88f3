package yo.lib.town.street;

/**
 * A road along x from x1 to x2, between depths z2 (near) and z1 (far).
 */
public class Street extends Road {
	public float x1;
	public float x2;
	public float z1;
	public float z2;

	public Street(float x1, float x2, float z) {
		this(x1, x2, z, z);
	}

	public Street(float x1, float x2, float z1, float z2) {
		this.x1 = x1;
		this.x2 = x2;
		this.z1 = z1;
		this.z2 = z2;
	}

	public float randomizeZ() {
		// Uniform between z2 and z1. For a one-depth street it is fixed: Street(0, 500, 40) always
		// gives 40.
		return z2 + (float) Math.random() * (z1 - z2);
	}
}
