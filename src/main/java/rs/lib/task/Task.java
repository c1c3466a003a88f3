package rs.lib.task;

import rs.lib.event.Signal;

/**
 * A piece of work that starts once and finishes once: done, with an error, or cancelled. On
 * finish the callback runs first, then the signal.
 */
public abstract class Task {
	public interface OnFinishListener {
		void onFinish(TaskEvent event);
	}

	public Signal onFinishSignal = new Signal();
	public OnFinishListener onFinishCallback;
	private boolean myIsRunning;
	private boolean myIsFinished;
	private boolean myIsCancelled;
	protected Exception myError;

	/**
	 * A name for debugging; nothing shows it.
	 */
	public void setName(String name) {
	}

	public void start() {
		// A second start, or a start after finishing, does nothing.
		if (myIsRunning || myIsFinished)
			return;
		myIsRunning = true;
		doStart();
	}

	protected void doStart() {
	}

	public void cancel() {
		if (myIsFinished)
			return;
		// A task that never started can still be cancelled, and it finishes.
		myIsCancelled = true;
		doCancel();
		// Cancelling finishes the task too, so the callback and signal run with isCancelled()
		// true.
		done();
	}

	protected void doCancel() {
	}

	/**
	 * Finishes with the error; the callback and listeners see it through getError().
	 */
	public void errorFinish(Exception error) {
		myError = error;
		done();
	}

	protected void done() {
		// Makes sure the callback and signal run only once, however many finishing calls arrive.
		if (myIsFinished)
			return;
		myIsRunning = false;
		myIsFinished = true;
		TaskEvent e = createFinishEvent();
		if (onFinishCallback != null)
			onFinishCallback.onFinish(e);
		onFinishSignal.dispatch(e);
	}

	protected TaskEvent createFinishEvent() {
		return new TaskEvent(TaskEvent.FINISH, this);
	}

	public void dispose() {
		// Drops only the callback; listeners on the signal stay attached.
		onFinishCallback = null;
	}

	public boolean isRunning() {
		return myIsRunning;
	}

	public boolean isFinished() {
		return myIsFinished;
	}

	public boolean isCancelled() {
		return myIsCancelled;
	}

	public Exception getError() {
		return myError;
	}
}
