package yo.host.model;

import java.util.ArrayList;

/**
 * The last SIZE errors kept for a report, oldest first.
 */
public class ErrorHistory {
	public static final int SIZE = 10;
	public final ArrayList<Exception> errors = new ArrayList<>();

	public synchronized void retain(Exception e) {
		errors.add(e);
		// The eleventh add drops the oldest, index 0.
		if (errors.size() > SIZE)
			errors.remove(0);
	}
}
