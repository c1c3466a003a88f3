/*
 * Walks a man through a house door as a small state machine driven by doTick. Direction 3 walks
 * him from the street toward the door's enter point (WALK), moves him into the door clip, waits
 * (ENTERING) and then finishes. Direction 4 starts him inside the door (IDLE_EXIT), moves him to
 * the street container after a short pause, and walks him until z reaches z2 before finishing. The
 * door is marked busy and opened from doStart to doFinish, and the loopComplete listener added in
 * doStart is removed in doFinish, so both must run as a pair.
 */
package yo.lib.town.man;

import app.anim.AnimationRoot;

import rs.lib.display.DisplayUtil;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Point;

import yo.lib.town.house.Door;

public class DoorwayScript extends ManScript {
	Door myDoor;

	private AnimationRoot myArmature;
	private EventListener onLoopComplete = new DoorwayLoopCompleteListener(this);
	/**
	 * z1 is the stop depth for an entering man and is computed in doStart; z2 is the stop depth
	 * for an exiting man and is not assigned in this class. Both are NaN until set.
	 */
	public float z1;
	public float z2;
	/**
	 * myState holds 0 until doStart picks WALK or IDLE_EXIT.
	 */
	public static final int IDLE_ENTER = 1;
	public static final int WALK = 2;
	public static final int ENTERING = 3;
	public static final int ENTERED = 4;
	public static final int IDLE_EXIT = 5;
	public static final int EXITED = 6;
	int myState;
	/**
	 * Timers add up dt: entering finishes once the sum passes 2000, and the pause before leaving
	 * the door ends once it passes 100.
	 */
	private float myEnteringTimer;
	private float myExitingTimer;
	/**
	 * Reused for both coordinate conversions in doTick.
	 */
	private Point myTempPoint;

	public DoorwayScript (Man man, Door door){
		super(man);
		
		z1 = Float.NaN;
		z2 = Float.NaN;
		myState = 0;
		myEnteringTimer = 0;
		myExitingTimer = 0;
		myTempPoint = new Point();

		myDoor = door;
	}

	@Override
	protected void doStart ()
	{
		if (myDoor.isBusy()) {
			rs.lib.D.severe("DoorwayScript.doStart(), the door is busy");
		}
		// The busy flag is taken even when the door is already busy; that case is only logged.
		myDoor.setBusy(true);
		
		myMan.setBigThreat(true);
		myDoor.setOpened(true);

		myMan.getBody().setAnimationName("walk");
		// direction 3 is entering the door, 4 is leaving it
		if (myMan.getDirection() == 3) {
			// Projects the door's enter point from screen y into a depth value.
			z1 = myMan.projector.getZForScreenY(myDoor.enterScreenPoint.y);
			myArmature = myMan.getBody().selectArmature("Back");
			myState = WALK;
			myMan.setOutside(true);
			myMan.getBody().startAnimation();
			myMan.getBody().setPlay(myIsPlay);
		}
		if (myMan.getDirection() == 4) {
			myArmature = myMan.getBody().selectArmature("Front");
			myExitingTimer = 0;
			myState = IDLE_EXIT;
			myMan.setOutside(false);
			myMan.getBody().stopAnimation();
			myMan.getBody().setPlay(false);
		}
		// zSpeed is refreshed after the direction's setup, and doTick uses it for every WALK step.
		myMan.updateZSpeed();
		myArmature.addEventListener("loopComplete", onLoopComplete);

	}

	@Override
	protected void doFinish ()
	{
		if (!myDoor.isBusy()) {
			rs.lib.D.severe("DoorwayScript.doStart(), the door is NOT busy");
		}
		myDoor.setBusy(false);
		
		myMan.setBigThreat(false);
		// The door is closed here only when the man is disposed; in other cases it stays open.
		if (myDoor.isOpened() && myMan.isDisposed()) {
			myDoor.setOpened(false);
		}
		myArmature.removeEventListener("loopComplete", onLoopComplete);
		myArmature = null;
	}

	@Override
	protected void doTick (float dt)
	{
		float vectorScale = myMan.getLandscape().getVectorScale();
		if (myState == WALK) {
			float z = myMan.getZ();
			// With z 10, dt 16 and zSpeed 0.1, z becomes 11.6.
			z += dt * myMan.zSpeed;
			if (myMan.getDirection() == 3) {
				if (z > z1) {
					// The 2 * vectorScale overshoot pushes the man just past the door line once he stops.
					z = z1 + 2 * vectorScale;
					myState = ENTERING;
					myMan.setOutside(false);
					myEnteringTimer = 0;
				}
			} else if (myMan.getDirection() == 4) {
				if (z < z2) {
					z = z2;
					myState = EXITED;
					myMan.getBody().stopAnimation();
					myMan.setOutside(true);
				}
			}
			myMan.setZ(z);
			if (myState == ENTERING) {
				// Converts the man's position through global coordinates into the door clip's
				// space, so he stays on screen where he was while he is re-parented just above the
				// clip's "back" child; if there is no "back" child, indexOf gives -1 and he goes
				// to index 0.
				DisplayObjectContainer d = myDoor.getCurrentMc();
				Point t = myTempPoint;
				t = DisplayUtil.localToGlobal(myMan, t);
				t = DisplayUtil.globalToLocal(d, t);
				myMan.setDobX(t.x);
				myMan.setDobY(t.y);
				DisplayObject dob = d.getChildByName("back");
				int index = d.children.indexOf(dob) + 1;
				d.addChildAt(myMan, index);
			} else if (myState == EXITED) {
				myDoor.setOpened(false);
				finish();
			} else {
				// He is still walking, so there is nothing else to do this tick.
				return;
			}
		} else {
			if (myState == ENTERING) {
				myEnteringTimer += dt;
				if (myEnteringTimer > 2000) {
					myState = ENTERED;
					finish();
				}
				return;
			} else if (myState == IDLE_EXIT) {
				myExitingTimer += dt;
				if (myExitingTimer > 100) {
					myState = WALK;
					myMan.setOutside(true);
					// Leaving the door uses the same global round trip into the street container,
					// then restores z-order and the walk animation.
					DisplayObjectContainer d = myMan.getStreetLife().getContainer();
					Point t = myTempPoint;
					t = DisplayUtil.localToGlobal(myMan, t);
					t = DisplayUtil.globalToLocal(d, t);
					myMan.setDobX(t.x);
					myMan.setDobY(t.y);
					d.addChild(myMan);
					myMan.updateZOrder();
					myMan.getBody().startAnimation();
					myMan.getBody().setPlay(isPlay());
				}
				return;
			} else {
				return;
			}
		}
	}

	@Override
	protected void doPlay (boolean value)
	{
		// The body animates only while walking and playing.
		if (!myMan.isDisposed()) myMan.getBody().setPlay(value && myState == WALK);
	}

	public int getState ()
	{
		return myState;
	}

}
