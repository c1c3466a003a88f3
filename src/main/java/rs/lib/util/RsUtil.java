package rs.lib.util;

import java.io.IOException;
import java.io.InputStream;

import rs.lib.RsSystemContext;

public class RsUtil {
	/**
	 * Null-safe equality.
	 */
	public static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * A text file from the app's assets, read as UTF-8.
	 */
	public static String readAsset(String path) throws IOException {
		try (InputStream in = RsSystemContext.geti().getContext().getAssets().open(path)) {
			// The whole asset is read into memory; the stream closes even when reading throws.
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
