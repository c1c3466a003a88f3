package rs.lib.thread;

import java.util.ArrayList;

/**
 * Work put off to a later pass on its thread: apply() runs what was added before the pass began;
 * what is added meanwhile waits for the next pass.
 */
public class Deferrer {
	private final ThreadController myController;
	private ArrayList<Runnable> myList = new ArrayList<>();
	private final Runnable myApply = new Runnable() {
		public void run() {
			apply();
		}
	};

	public Deferrer(ThreadController controller) {
		myController = controller;
	}

	public synchronized void add(Runnable r) {
		myList.add(r);
	}

	/**
	 * Adds the work and asks the thread for a pass.
	 */
	public void invokeLater(Runnable r) {
		add(r);
		// Each call queues a pass, and a pass that finds the list empty returns at once.
		myController.queueEvent(myApply);
	}

	public void apply() {
		ArrayList<Runnable> list;
		synchronized (this) {
			if (myList.isEmpty())
				return;
			list = myList;
			// Swapping in a new list lets runnables add more work while the old list runs outside
			// the lock.
			myList = new ArrayList<>();
		}
		for (Runnable r : list)
			r.run();
	}
}
