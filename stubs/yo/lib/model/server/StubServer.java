// Stub: the location and weather server (JDK HttpServer on loopback, answers from a data folder).
package yo.lib.model.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

/**
 * Stand-in for the maker's location and weather server, on loopback only. It answers from the
 * data folder it is started with, and 404 when the file is missing:
 * GET /location?id=ID from location/ID.json, id=auto from ip/CALLER_ADDRESS.json, lat=LAT&lon=LON
 * from the file in location/ nearest to these coordinates;
 * GET /weather?location=ID&request=current|forecast from weather/ID/REQUEST.json, with
 * "Cache-Control: max-age=maxAgeSec".
 */
public class StubServer {
	public int maxAgeSec = 1800;
	private final File myDir;
	private final HttpServer myServer;

	/**
	 * port 0 takes a free one.
	 */
	public StubServer(File dataDir, int port) throws IOException {
		myDir = dataDir;
		myServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		myServer.createContext("/", this::handle);
	}

	public void start() {
		myServer.start();
	}

	public void stop() {
		myServer.stop(0);
	}

	/**
	 * The address to give the app as the "yo.server" setting.
	 */
	public String getUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	public int getPort() {
		return myServer.getAddress().getPort();
	}

	private void handle(HttpExchange ex) throws IOException {
		HashMap<String, String> q = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0)
				q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
		String path = ex.getRequestURI().getPath();
		String file = null;
		if (path.equals("/location")) {
			String id = q.get("id");
			file = q.containsKey("lat") ? nearest(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lon"))) : "auto".equals(id) ? "ip/" + ex.getRemoteAddress().getAddress().getHostAddress() + ".json" : "location/" + id + ".json";
		} else if (path.equals("/weather")) {
			file = "weather/" + q.get("location") + "/" + q.get("request") + ".json";
			ex.getResponseHeaders().set("Cache-Control", "max-age=" + maxAgeSec);
		}
		File f = file == null ? null : new File(myDir, file);
		byte[] body = f != null && f.isFile() ? Files.readAllBytes(f.toPath()) : null;
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
		ex.close();
	}

	/**
	 * The file in location/ whose latitude and longitude are nearest, or null.
	 */
	private String nearest(double lat, double lon) throws IOException {
		String best = null;
		double bestD = Double.MAX_VALUE;
		File[] files = new File(myDir, "location").listFiles();
		for (File f : files == null ? new File[0] : files) {
			org.json.JSONObject json;
			try {
				json = new org.json.JSONObject(Files.readString(f.toPath()));
			} catch (org.json.JSONException e) {
				throw new IOException(e);
			}
			double d = Math.pow(json.optDouble("latitude") - lat, 2) + Math.pow(json.optDouble("longitude") - lon, 2);
			if (d < bestD) {
				bestD = d;
				best = "location/" + f.getName();
			}
		}
		return best;
	}
}
