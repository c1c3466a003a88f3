package yo.host;

import rs.lib.task.Task;

import yo.host.model.options.Options;

/**
 * Makes the host ready: its options read from the preferences.
 */
public class HostPreloadTask extends Task {
	@Override
	protected void doStart() {
		Options.geti();
		done();
	}
}
