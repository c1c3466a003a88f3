package rs.lib.task;

import java.util.ArrayList;

/**
 * Runs its children and finishes when all of them have; the first child error becomes its own.
 * Children run side by side, except that a "successive" child starts once those added before it
 * have finished.
 */
public class CompositeTask extends Task {
	private final ArrayList<Task> myChildren = new ArrayList<>();
	private final ArrayList<Task> myDisposed = new ArrayList<>();
	private final ArrayList<Task> mySuccessive = new ArrayList<>();

	private final rs.lib.event.EventListener onChildSignal = new rs.lib.event.EventListener() {
		public void onEvent(rs.lib.event.Event e) {
			Task t = e.getTask();
			// Only the first error is kept, and a cancelled child's error is not taken.
			if (myError == null && t.getError() != null && !t.isCancelled())
				myError = t.getError();
			// Every child finish rechecks all children and starts the successive ones whose turn
			// has come.
			validate();
		}
	};

	public void add(Task task) {
		add(task, false, null);
	}

	/**
	 * A child added with dispose true is disposed with this task.
	 */
	public void add(Task task, boolean dispose) {
		add(task, dispose, null);
	}

	public void add(Task task, boolean dispose, String mode) {
		// Adding the same task again is ignored.
		if (myChildren.contains(task))
			return;
		myChildren.add(task);
		if (dispose)
			myDisposed.add(task);
		if ("successive".equals(mode))
			mySuccessive.add(task);
		task.onFinishSignal.add(onChildSignal);
		// A child added while running starts now, unless it is successive and an earlier child is
		// still going.
		if (isRunning())
			validate();
	}

	@Override
	protected void doStart() {
		validate();
	}

	private void validate() {
		if (!isRunning())
			return;
		boolean allFinished = true;
		for (int i = 0; i < myChildren.size(); i++) {
			Task t = myChildren.get(i);
			if (t.isFinished())
				continue;
			// Here allFinished means every earlier child has finished, which is what a successive
			// child waits for.
			if (!t.isRunning() && (!mySuccessive.contains(t) || allFinished))
				t.start();
			// A child that finished inside start() counts as finished in this same pass.
			if (!t.isFinished())
				allFinished = false;
		}
		if (allFinished)
			done();
	}

	@Override
	protected void doCancel() {
		for (Task t : new ArrayList<>(myChildren)) {
			// The listener comes off first, so each child's cancel-finish cannot re-enter validate
			// while this task is cancelling.
			t.onFinishSignal.remove(onChildSignal);
			t.cancel();
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		for (Task t : myChildren)
			t.onFinishSignal.remove(onChildSignal);
		for (Task t : myDisposed)
			t.dispose();
		myChildren.clear();
		myDisposed.clear();
	}
}
