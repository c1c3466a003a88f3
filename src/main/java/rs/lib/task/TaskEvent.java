/*
 * The event a Task dispatches on finish, with the task as target.
 */
package rs.lib.task;

import rs.lib.event.Event;

public class TaskEvent extends Event {
	public static final String FINISH = "finish";

	public TaskEvent(String type, Task task) {
		super(type);
		target = task;
	}
}
