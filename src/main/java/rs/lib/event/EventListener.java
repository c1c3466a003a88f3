package rs.lib.event;

/**
 * Takes an event in either form; a listener overrides the one it needs. Senders call
 * onEvent(Event), which hands on to onEvent(sender, event).
 */
public abstract class EventListener {
	public void onEvent(Event e) {
		// A null event gives null as sender instead of throwing.
		onEvent(e == null ? null : e.target, e);
	}

	public void onEvent(Object sender, Object event) {
	}
}
