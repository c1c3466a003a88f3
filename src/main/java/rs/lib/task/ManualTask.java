package rs.lib.task;

/**
 * A task that its owner finishes by hand.
 */
public class ManualTask extends Task {
	public void finish() {
		done();
	}
}
