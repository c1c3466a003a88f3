package yo.lib.model.location;

import android.net.Uri;

import yo.lib.model.server.YoServer;

/**
 * Asks the server for a location's info by id ("auto" finds it by the caller's address) or by coordinates.
 */
public class ServerLocationInfoRequest {
	public final String url;

	public ServerLocationInfoRequest(String id) {
		// The id is URL-encoded, so "#home" travels as %23home and not as a fragment.
		url = YoServer.getUrl() + "/location?id=" + Uri.encode(id);
	}

	/**
	 * The info of the known location nearest to the coordinates.
	 */
	public ServerLocationInfoRequest(double latitude, double longitude) {
		// The coordinates are appended as Java double text, e.g. lat=52.5&lon=13.4.
		url = YoServer.getUrl() + "/location?lat=" + latitude + "&lon=" + longitude;
	}
}
