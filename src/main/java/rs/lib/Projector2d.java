package rs.lib;

/**
 * A perspective along one axis: depth z appears at screen y = horizonY + k / z and at scale
 * identityScaleZ / z. With x projection on, x shrinks the same way.
 */
public class Projector2d {
	private float myHorizonY;
	private float myK;
	private float myIdentityScaleZ = 1;
	private boolean myIsXProjectionEnabled = true;

	public Projector2d(float horizonY, float k) {
		myHorizonY = horizonY;
		myK = k;
	}

	/**
	 * The projector that shows depth z1 at y1 and z2 at y2.
	 */
	public static Projector2d fromYZLine(float y1, float z1, float y2, float z2) {
		// E.g. y1=100 at z1=1 and y2=60 at z2=2 give k=80 and horizon 20. z1 must differ from z2.
		float k = (y1 - y2) / (1 / z1 - 1 / z2);
		return new Projector2d(y1 - k / z1, k);
	}

	public void setIdentityScaleZ(float value) {
		myIdentityScaleZ = value;
	}

	public void setXProjectionEnabled(boolean value) {
		myIsXProjectionEnabled = value;
	}

	public float getScreenY(float z) {
		return myHorizonY + myK / z;
	}

	public float getZForScreenY(float y) {
		// Inverse of getScreenY; y equal to the horizon gives infinite depth.
		return myK / (y - myHorizonY);
	}

	public float getScreenX(float x, float z) {
		return myIsXProjectionEnabled ? x * getScale(z) : x;
	}

	public float getScale(float z) {
		return myIdentityScaleZ / z;
	}
}
