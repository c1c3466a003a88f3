package yo.lib.model.weather;

import rs.lib.RsSystemContext;

/**
 * Runs a LoadTask's load off the main thread, then finishes the task on the main thread.
 */
public class LoadThread extends Thread {
	private final LoadTask myTask;

	public LoadThread(LoadTask task) {
		super("LoadThread");
		// A daemon thread, so a load in flight does not keep the process alive.
		setDaemon(true);
		myTask = task;
	}

	public LoadTask getTask() {
		return myTask;
	}

	public void run() {
		myTask.doLoad();
		RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
			public void run() {
				// A task that has already finished, such as a cancelled one, drops the loaded
				// result.
				if (!myTask.isFinished())
					myTask.doLoadFinish();
			}
		});
	}
}
