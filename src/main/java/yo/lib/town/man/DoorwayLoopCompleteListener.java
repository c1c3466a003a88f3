package yo.lib.town.man;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

/**
 * Once a man entering a door has stopped in it, his walk stops at the end of the step.
 */
public class DoorwayLoopCompleteListener extends EventListener {
	private DoorwayScript myScript;

	public DoorwayLoopCompleteListener(DoorwayScript script) {
		myScript = script;
	}

	@Override
	public void onEvent(Event e) {
		// Acts only while the man is entering; in any other state the body keeps looping.
		if (myScript.getState() == DoorwayScript.ENTERING)
			myScript.myMan.getBody().stopAnimation();
	}
}
