/*
 * Event carrying a ClipPlayer; clone and copy build a new event of the same type that shares the
 * same player reference.
 */
package app.event;

import app.anim.play.ClipPlayer;

import rs.lib.event.Event;

public class ArmatureEvent extends Event {
	@Override
	public Object clone () {
		return copy();
	}

	public ArmatureEvent (String type) {
		super(type);
	}
	
	public ClipPlayer data;

	public Event copy() {
		ArmatureEvent e = new ArmatureEvent(myType);
		e.data = this.data;
		return e;
	}
}
