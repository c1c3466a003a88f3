/*
 * Event an actor sends through onExit, carrying the actor that exits.
 */
package rs.lib.actor;

import rs.lib.event.Event;

public class Actor2dEvent extends Event {
	public static final String EXIT = "exit";
	public Actor2d actor;

	public Actor2dEvent(String type, Actor2d actor) {
		super(type);
		this.actor = actor;
	}
}
