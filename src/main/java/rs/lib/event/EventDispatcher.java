/*
 * Routes events by type string to one Signal per type, created with the first listener.
 * dispatchEvent sets itself as the event's target first.
 */
package rs.lib.event;

import java.util.HashMap;

public class EventDispatcher {
	private HashMap<String, Signal> mySignals = new HashMap<>();

	public void addEventListener(String type, EventListener listener) {
		Signal s = mySignals.get(type);
		if (s == null)
			mySignals.put(type, s = new Signal());
		s.add(listener);
	}

	public void removeEventListener(String type, EventListener listener) {
		Signal s = mySignals.get(type);
		if (s != null)
			s.remove(listener);
	}

	public boolean hasEventListener(String type) {
		// Stays true after the last listener is removed, because signals are never dropped from
		// the map.
		return mySignals.containsKey(type);
	}

	public void dispatchEvent(Event e) {
		e.target = this;
		Signal s = mySignals.get(e.getType());
		if (s != null)
			s.dispatch(e);
	}
}
