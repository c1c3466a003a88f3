/*
 * Builds and caches one armature per name, and shows the selected one's container inside the given
 * container, swapping it on each new selection. The animation name and the started flag outlive a
 * swap, so a newly selected armature goes on playing the same animation. tick turns milliseconds
 * into seconds scaled by the time scale: 16 ms at scale 1 gives 0.016. It updates only while play
 * is on, the animation is started and an armature is selected.
 */
package rs.lib.dragonBones;

import app.anim.AnimationBuilder;
import app.anim.AnimationRoot;

import java.util.HashMap;

import rs.lib.pixi.DisplayObjectContainer;

/**
 * Shows one of a body's armatures at a time in its container, built once on first selection,
 * and plays the named animation on it: tick(dt ms) moves it while it is started and playing.
 */
public class ArmatureContainer {
	protected DisplayObjectContainer myContainer;
	protected AnimationBuilder myArmatureFactory;
	protected AnimationRoot myArmature;
	private HashMap<String, AnimationRoot> myArmatures = new HashMap<>();
	private String myAnimationName;
	private boolean myIsAnimationStarted;
	private boolean myIsPlay;
	private float myTimeScale = 1;

	public ArmatureContainer(DisplayObjectContainer container) {
		myContainer = container;
	}

	public AnimationRoot buildArmature(String name) {
		return myArmatureFactory.build(name);
	}

	public AnimationRoot selectArmature(String name) {
		// Reselecting the armature whose clipName equals the name does nothing, not even
		// doAfterArmatureChange.
		if (myArmature != null && myArmature.clipName.equals(name))
			return myArmature;
		if (myArmature != null)
			myContainer.removeChild(myArmature.getContainer());
		AnimationRoot a = myArmatures.get(name);
		if (a == null) {
			// myArmatureFactory is never assigned in this class, so it must be set before a name
			// is built for the first time.
			a = buildArmature(name);
			myArmatures.put(name, a);
		}
		myArmature = a;
		myContainer.addChild(a.getContainer());
		if (myIsAnimationStarted)
			a.getPlayback().play(myAnimationName);
		doAfterArmatureChange();
		return a;
	}

	protected void doAfterArmatureChange() {
	}

	public void setAnimationName(String value) {
		myAnimationName = value;
	}

	public void startAnimation() {
		myIsAnimationStarted = true;
		myArmature.getPlayback().play(myAnimationName);
	}

	public void stopAnimation() {
		myIsAnimationStarted = false;
		myArmature.getPlayback().pause();
	}

	public void setPlay(boolean value) {
		myIsPlay = value;
	}

	public void setTimeScale(float value) {
		myTimeScale = value;
	}

	public void tick(float dt) {
		if (myIsPlay && myIsAnimationStarted && myArmature != null)
			myArmature.update(dt * myTimeScale / 1000f);
	}

	public void dispose() {
		for (AnimationRoot a : myArmatures.values())
			a.dispose();
		myArmatures.clear();
		myArmature = null;
	}
}
