package yo.app.view;

import java.util.ArrayList;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.task.Task;

import yo.lib.ui.screen.wait.WaitScreen;

/**
 * Runs tasks under the wait screen: the screen shows while any of them runs and fades out when
 * the last one finishes.
 */
public class WaitScreenController {
	private final WaitScreen myWaitScreen;
	private final ArrayList<Task> myTasks = new ArrayList<>();

	private final EventListener onTaskFinish = new EventListener() {
		public void onEvent(Event e) {
			Task task = e.getTask();
			// One listener serves every task, so each finished task unhooks it from itself.
			task.onFinishSignal.remove(this);
			myTasks.remove(task);
			// The fade starts only when the last running task finishes.
			if (myTasks.isEmpty())
				myWaitScreen.fadeOut(null);
		}
	};

	public WaitScreenController(WaitScreen waitScreen) {
		myWaitScreen = waitScreen;
	}

	public void addTask(Task task) {
		myTasks.add(task);
		task.onFinishSignal.add(onTaskFinish);
		// Shown on every add, even while already showing.
		myWaitScreen.show();
		// Started after hooking the listener, so a task that finishes inside start is still
		// removed.
		task.start();
	}
}
