/*
 * Builds a fresh nine-element matrix set to identity.
 */
package rs.lib.pixi;

public class Util {
	public static float[] createMat3x3() {
		float[] m = new float[9];
		MatrixUtil.identity(m);
		return m;
	}
}
