/*
 * Each lifecycle call runs the part's own hook and then walks its children depth-first. Detach and
 * dispose go children first, and attach ends with doAfterAttach once the children are attached.
 * add brings a late child up to its parent's landscape, started and attached state. The three
 * flags gate hooks: doPlay runs only while attached and doDispose only after a start.
 */
package yo.lib.stage.landscape;

import java.util.ArrayList;

import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.task.CompositeTask;

import yo.lib.stage.YoStage;
import yo.lib.stage.model.YoStageModel;
import yo.lib.stage.model.YoStageModelDelta;

/**
 * A node of a landscape: it starts after the preload, attaches to its content container (the
 * child of its parent's content named like the part, made empty when missing), plays, follows the
 * stage model and takes special events; its children do the same after it.
 */
public class LandscapePart {
	protected String myName;
	protected Landscape myLandscape;
	protected YoStageModel stageModel;
	protected LandscapePart myParent;
	/**
	 * Depth in pixels, for the drawing order of parts.
	 */
	protected float pseudoZ;
	private ArrayList<LandscapePart> myChildren = new ArrayList<>();
	private DisplayObjectContainer myContentDob;
	private boolean myIsStarted;
	private boolean myIsAttached;
	private boolean myIsPlay;

	public LandscapePart(String name) {
		myName = name;
	}

	public void add(LandscapePart part) {
		myChildren.add(part);
		part.myParent = this;
		// Catches up in the same order as the Landscape: landscape, then start, then attach.
		if (myLandscape != null)
			part.setLandscape(myLandscape);
		if (myIsStarted)
			part.start();
		if (myIsAttached)
			part.attach();
	}

	public void remove(LandscapePart part) {
		// A part never attached is only disposed.
		if (part.myIsAttached)
			part.detach();
		part.dispose();
		myChildren.remove(part);
		part.myParent = null;
	}

	/**
	 * Walks the whole subtree so parts added before Landscape.setStageModel also get the stage
	 * model.
	 */
	void setLandscape(Landscape landscape) {
		myLandscape = landscape;
		stageModel = landscape.getStageModel();
		for (LandscapePart p : myChildren)
			p.setLandscape(landscape);
	}

	public Landscape getLandscape() {
		return myLandscape;
	}

	public float getVectorScale() {
		return myLandscape.getVectorScale();
	}

	/**
	 * The stand-in renderer draws no parallax.
	 */
	public void setParallaxDistance(float value) {
	}

	public DisplayObjectContainer getContentDob() {
		return myContentDob;
	}

	public boolean isPlay() {
		return myIsPlay;
	}

	public boolean isAttached() {
		return myIsAttached;
	}

	void contributePreloadTask(CompositeTask task, YoStage stage) {
		doContributePreloadTask(task, stage);
		for (LandscapePart p : myChildren)
			p.contributePreloadTask(task, stage);
	}

	void start() {
		myIsStarted = true;
		doStart();
		// Loops over a copy so a hook that adds or removes children does not break the iteration.
		for (LandscapePart p : new ArrayList<>(myChildren))
			p.start();
	}

	void attach() {
		// The land, having no parent, attaches to the landscape's container and every other part
		// to its parent's content. The parent is attached first because attach runs top-down.
		DisplayObjectContainer parentDob = myParent != null ? myParent.getContentDob() : myLandscape.getContentDob();
		// A child found by this name must be a DisplayObjectContainer, or the cast fails.
		DisplayObjectContainer dob = (DisplayObjectContainer) parentDob.getChildByName(myName);
		if (dob == null) {
			dob = buildContentDob();
			dob.name = myName;
			parentDob.addChild(dob);
		}
		myContentDob = dob;
		myIsAttached = true;
		// Copies the landscape's play state without calling doPlay; a later setPlay with a
		// different value is what calls it.
		myIsPlay = myLandscape.isPlay();
		doAttach();
		for (LandscapePart p : new ArrayList<>(myChildren))
			p.attach();
		// Runs after the children attached, so it can use their content containers.
		doAfterAttach();
	}

	void detach() {
		// Children detach first, the mirror of attach.
		for (LandscapePart p : new ArrayList<>(myChildren))
			p.detach();
		doDetach();
		myIsAttached = false;
		myContentDob = null;
	}

	void stageModelChange(YoStageModelDelta delta) {
		doStageModelChange(delta);
		for (LandscapePart p : new ArrayList<>(myChildren))
			p.stageModelChange(delta);
	}

	boolean specialEvent(String type) {
		if (doSpecialEvent(type))
			return true;
		// Stops at the first part that handles the event, checking the part itself before its
		// children, depth-first.
		for (LandscapePart p : myChildren)
			if (p.specialEvent(type))
				return true;
		return false;
	}

	void setPlay(boolean value) {
		// An unchanged value returns without visiting the children.
		if (myIsPlay == value)
			return;
		myIsPlay = value;
		// A detached part only records the state; its doPlay is not called.
		if (myIsAttached)
			doPlay(value);
		for (LandscapePart p : myChildren)
			p.setPlay(value);
	}

	void dispose() {
		for (LandscapePart p : new ArrayList<>(myChildren))
			p.dispose();
		// A tree disposed before start runs no doDispose hooks, and a second dispose runs none
		// either, since the flag is cleared.
		if (myIsStarted)
			doDispose();
		myIsStarted = false;
	}

	/**
	 * The container made when the parent's content has no child by this part's name; LandPart
	 * builds its own from the sprite tree.
	 */
	protected DisplayObjectContainer buildContentDob() {
		return new DisplayObjectContainer();
	}

	protected void doContributePreloadTask(CompositeTask task, YoStage stage) {
	}

	protected void doStart() {
	}

	protected void doAttach() {
	}

	protected void doAfterAttach() {
	}

	protected void doDetach() {
	}

	protected void doStageModelChange(YoStageModelDelta delta) {
	}

	protected boolean doSpecialEvent(String type) {
		return false;
	}

	protected void doPlay(boolean value) {
	}

	protected void doDispose() {
	}
}
