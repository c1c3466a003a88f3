package yo.lib.model.weather;

import rs.lib.task.Task;
import rs.lib.task.TaskEvent;

/**
 * A LoadTask's finish: target is what was loaded (e.g. the WeatherRequest), thread the task's
 * LoadThread (null when nothing was loaded), error the failure.
 */
public class LoadEvent extends TaskEvent {
	public LoadThread thread;
	public Exception error;
	private final LoadTask myTask;

	public LoadEvent(LoadTask task, Object target) {
		super(FINISH, task);
		myTask = task;
		this.target = target;
		// Read when the event is built, so thread and error are the task's as it finishes.
		thread = task.getThread();
		error = task.getError();
	}

	public Task getTask() {
		return myTask;
	}
}
