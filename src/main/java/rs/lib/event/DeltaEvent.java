/*
 * An event that carries a change, of whatever type the sender chooses.
 */
package rs.lib.event;

public class DeltaEvent extends Event {
	public Object delta;

	public DeltaEvent(String type, Object delta) {
		super(type);
		this.delta = delta;
	}
}
