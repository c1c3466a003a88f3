package yo.lib.model.server;

/**
 * The address of the location and weather server, e.g. http://127.0.0.1:8080, from the system
 * property "yo.server"; null when it is not set.
 */
public class YoServer {
	/**
	 * Read anew on each call, so a property set later is seen by requests made after it.
	 */
	public static String getUrl() {
		return System.getProperty("yo.server");
	}
}
