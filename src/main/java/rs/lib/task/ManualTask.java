package rs.lib.task;

/**
 * A task that its owner finishes by hand.
 */
public class ManualTask extends Task {
	public void finish() {
		done();
	}

	public void setError(String id, String message) {
		// The id and message become the RsError that getError() returns.
		errorFinish(new rs.lib.RsError(id, message));
	}
}
