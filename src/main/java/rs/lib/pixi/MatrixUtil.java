package rs.lib.pixi;

/**
 * Row-major 3x3 affine matrices {a, b, tx, c, d, ty, 0, 0, 1}; each operation is applied after
 * the ones already in the matrix.
 */
public class MatrixUtil {
	public static void identity(float[] m) {
		for (int i = 0; i < 9; i++)
			m[i] = i % 4 == 0 ? 1f : 0f;
	}

	public static void translate(float[] m, float x, float y) {
		m[2] += x;
		m[5] += y;
	}

	public static void rotate(float[] m, float sin, float cos) {
		for (int col = 0; col < 3; col++) {
			// Both rows are read before either is written, because each new row needs the old
			// values of both.
			float r0 = m[col], r1 = m[3 + col];
			m[col] = cos * r0 - sin * r1;
			m[3 + col] = sin * r0 + cos * r1;
		}
	}

	public static void scale(float[] m, float sx, float sy) {
		for (int col = 0; col < 3; col++) {
			m[col] *= sx;
			m[3 + col] *= sy;
		}
	}
}
