package yo.lib.model.weather;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import rs.lib.task.Task;
import rs.lib.task.TaskEvent;

/**
 * A task that loads over HTTP on a LoadThread and finishes on the main thread with a LoadEvent.
 */
public abstract class LoadTask extends Task {
	/**
	 * Finds the seconds in a header such as "public, max-age=600"; group 1 holds the digits.
	 */
	private static final Pattern MAX_AGE = Pattern.compile("max-age=(\\d+)");
	private LoadThread myThread;
	protected JSONObject myJson;
	protected long myHttpCacheAgeSec;
	protected Exception myLoadError;

	public LoadThread getThread() {
		return myThread;
	}

	/**
	 * Each start runs the load on a new thread; myThread stays set after the thread ends, for the
	 * LoadEvent.
	 */
	protected void doStart() {
		myThread = new LoadThread(this);
		myThread.start();
	}

	/**
	 * On the load thread.
	 */
	protected abstract void doLoad();

	/**
	 * On the main thread after doLoad, unless the task was cancelled meanwhile; it finishes the
	 * task.
	 */
	protected abstract void doLoadFinish();

	/**
	 * The LoadEvent's target: none unless a subclass names one.
	 */
	protected Object getTarget() {
		return null;
	}

	protected TaskEvent createFinishEvent() {
		return new LoadEvent(this, getTarget());
	}

	/**
	 * Sets myJson and myHttpCacheAgeSec (from Cache-Control max-age, 0 when none), or
	 * myLoadError when the server can't be reached, answers other than 200 or not in JSON.
	 */
	protected void httpGet(String url, boolean noCache) {
		HttpURLConnection c = null;
		try {
			c = (HttpURLConnection) new URL(url).openConnection();
			c.setConnectTimeout(15000);
			c.setReadTimeout(30000);
			if (noCache)
				c.setRequestProperty("Cache-Control", "no-cache");
			// getResponseCode sends the request, so the timeouts and the header must be set before
			// it.
			int code = c.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + code + ", " + url);
			try (InputStream in = c.getInputStream()) {
				// The body is read whole as UTF-8; a body that is not a JSON object throws and
				// becomes myLoadError.
				myJson = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
			String cacheControl = c.getHeaderField("Cache-Control");
			Matcher m = MAX_AGE.matcher(cacheControl == null ? "" : cacheControl);
			// Parsed only after the body was read; e.g. "max-age=600" gives 600, no header gives
			// 0.
			myHttpCacheAgeSec = m.find() ? Long.parseLong(m.group(1)) : 0;
		} catch (Exception e) {
			myLoadError = e;
		} finally {
			if (c != null)
				c.disconnect();
		}
	}

	/**
	 * Ends the task with myLoadError when one was kept, else as done.
	 */
	protected void finishLoad() {
		if (myLoadError != null)
			errorFinish(myLoadError);
		else
			done();
	}
}
