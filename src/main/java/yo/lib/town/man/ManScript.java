/*
 * Base for the actor scripts that each drive one man.
 */
package yo.lib.town.man;

import rs.lib.actor.ActorScript;

public class ManScript extends ActorScript {
	protected Man myMan;

	public ManScript(Man man) {
		myMan = man;
	}
}
