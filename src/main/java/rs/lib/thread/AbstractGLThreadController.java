package rs.lib.thread;

/**
 * The GL thread's controller: a subclass queues work on the GL view; the renderer ticks it once a
 * frame, which applies the deferrer and dispatches onTick.
 */
public abstract class AbstractGLThreadController extends ThreadController {
	private boolean myIsDisposing;

	@Override
	public abstract void queueEvent(Runnable r);

	/**
	 * Called on the GL thread first: makes it this controller's thread.
	 */
	public void attach() {
		// Must run before code on the GL thread asks RsThreadManager for its controller.
		myThread = Thread.currentThread();
		RsThreadManager.setCurrentThreadController(this);
	}

	public void tick() {
		// Once disposing, frames do no deferred work and send no ticks.
		if (myIsDisposing)
			return;
		getDeferrer().apply();
		getOnTickSignal().dispatch(null);
	}

	public void setDisposing(boolean value) {
		myIsDisposing = value;
	}

	public void dispose() {
		myIsDisposing = true;
	}
}
