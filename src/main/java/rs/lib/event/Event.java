package rs.lib.event;

import rs.lib.task.Task;

public class Event {
	protected String myType;
	/**
	 * Set by EventDispatcher.dispatchEvent to the dispatcher before listeners run.
	 */
	public Object target;

	public Event(String type) {
		myType = type;
	}

	public String getType() {
		return myType;
	}

	/**
	 * The task that sent this event, or null when the sender is no task.
	 */
	public Task getTask() {
		return target instanceof Task ? (Task) target : null;
	}
}
