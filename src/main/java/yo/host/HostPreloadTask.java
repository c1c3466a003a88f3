package yo.host;

import rs.lib.task.Task;

/**
 * Makes the host ready: its services started.
 */
public class HostPreloadTask extends Task {
	@Override
	protected void doStart() {
		Host.geti().start();
		// Done right away: the task does not wait for the home location.
		done();
	}
}
