/*
 * Global debug flags and console logging: p writes to standard output, while error and severe
 * write to standard error with a prefix.
 */
package rs.lib;

/**
 * Debug switches and the log.
 */
public class D {
	public static boolean debug = false;
	public static boolean TRACE_WEATHER_AUTO_UPDATE = false;
	public static boolean NO_WEATHER_AUTO_UPDATE = false;
	public static float slowFactor = 1f;

	public static void p(String s) {
		System.out.println(s);
	}

	public static void error(String s) {
		System.err.println("error: " + s);
	}

	public static void severe(String s) {
		System.err.println("severe: " + s);
	}

	public static void severe(Throwable t) {
		System.err.print("severe: ");
		t.printStackTrace();
	}

	public static void severeStackTrace() {
		severeStackTrace("");
	}

	public static void severeStackTrace(String s) {
		// The exception is built only to capture the caller's stack, which is printed under the
		// message; it is never thrown.
		new Exception("severe: " + s).printStackTrace();
	}
}
