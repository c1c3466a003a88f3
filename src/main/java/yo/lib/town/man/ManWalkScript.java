/*
 * Walks a Man in a straight line along x on the profile armature. doStart sets up the walk
 * animation, faces the man toward the target, scales playback speed and listens for loop
 * completion. doTick moves x by xSpeed * dt. The target is checked on every tick or on every
 * completed walk loop, depending on checkTargetOnTick; reaching or passing it snaps x to the
 * target and finishes the script.
 */
package yo.lib.town.man;

import app.anim.AnimationRoot;

import rs.lib.D;
import rs.lib.event.Event;
import rs.lib.event.EventListener;

public class ManWalkScript extends ManScript {
	public boolean checkTargetOnTick = false;
	private AnimationRoot myArmature;
	private EventListener onLoopComplete = new EventListener() {
		
		@Override
		public void onEvent(Event e) {
			onStep();
			
		}
	};
	/**
	 * NaN means no target, so the walk never ends by itself.
	 */
	private float myTargetX = Float.NaN;
	
	public ManWalkScript(Man man) {
		super(man);
	}

	protected void doStart() {
		myMan.getBody().setAnimationName(ManBody.WALK_ANIMATION);
		myArmature = myMan.getBody().selectArmature(ManBody.PROFILE);
		// Faces direction 2 when the target is to the right; with a NaN target the comparison is
		// false, so the man faces direction 1.
		myMan.setDirection(myTargetX > myMan.getX() ? 2 : 1);

		// Example: preferredSpeed 2, identityXSpeed 1 and slowFactor 1 give a time scale of 2, so
		// the legs keep pace with the speed.
		float timeScale = myMan.preferredSpeed / myMan.identityXSpeed;
		timeScale /= D.slowFactor;
		myMan.getBody().setTimeScale(timeScale);
		myMan.updateXSpeed();
		
		myMan.getBody().startAnimation();
		myMan.getBody().setPlay(isPlay());
		myArmature.addEventListener("loopComplete", onLoopComplete);
	}

	protected void doFinish() {
		myArmature.removeEventListener("loopComplete", onLoopComplete);
		// A cancelled walk leaves playback as it is.
		if (!isCancelled()) myMan.getBody().setPlay(false);
	}
	
	final void onStep () {
		if (!checkTargetOnTick) checkTargetX();
	}

	private void checkTargetX() {
		if (Float.isNaN(myTargetX)) return;
		// Direction 1 moves toward smaller x, so falling below the target means it has been
		// passed.
		if (myMan.getDirection() == 1) {
			if (myMan.getX() < myTargetX) {
				myMan.setX(myTargetX);
				finish();
			}
		} else {
			if (myMan.getX() > myTargetX) {
				myMan.setX(myTargetX);
				finish();
			}			
		}
	}

	protected void doTick(float dt) {
		myMan.setX(myMan.getX() + myMan.xSpeed * dt);
		if (checkTargetOnTick) checkTargetX();
	}

	protected void doPlay(boolean value) {
		if (!myMan.isDisposed()) myMan.getBody().setPlay(value);
	}

	public void setTargetX(float value) {
		myTargetX = value;
	}
	


}
