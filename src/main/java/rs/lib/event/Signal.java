package rs.lib.event;

import java.util.ArrayList;

public class Signal {
	private final ArrayList<EventListener> myListeners = new ArrayList<>();

	public synchronized void add(EventListener listener) {
		// A duplicate add is ignored, so a listener runs at most once per dispatch.
		if (!myListeners.contains(listener))
			myListeners.add(listener);
	}

	public synchronized void remove(EventListener listener) {
		myListeners.remove(listener);
	}

	/**
	 * Listeners added or removed while dispatching take effect from the next dispatch.
	 */
	public void dispatch(Event e) {
		ArrayList<EventListener> copy;
		synchronized (this) {
			copy = new ArrayList<>(myListeners);
		}
		// Listeners run outside the lock.
		for (EventListener l : copy)
			l.onEvent(e);
	}
}
