/*
 * A display container with a deferred layout cycle. invalidate marks it dirty and lays it out at
 * once only after init, and apply runs doLayout once per invalidation. dispose calls doDispose
 * only if init ran. The stage is found through the ancestors on init, falling back to the thread's
 * stage. setSize invalidates only when the size changes, while setSizeInternal lets a layout
 * report a size without a new layout pass.
 */
package rs.lib.controls;

import rs.lib.event.Signal;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Stage;

/**
 * A UI control: init once, then each invalidate lays it out again (at once when initialized,
 * otherwise on apply); dispose once. Its size is actualWidth x actualHeight.
 */
public class RsControl extends DisplayObjectContainer {
	public Signal onMotion = new Signal();
	public Signal onVisibleChange = new Signal();
	public Signal onResize = new Signal();
	public Stage stage;
	public float actualWidth;
	public float actualHeight;
	public boolean buttonMode;
	public float minTouchHeight;
	private boolean myIsInteractive;
	private boolean myIsInitialized;
	/**
	 * Starts invalid, so the first apply, which init makes, always runs doLayout.
	 */
	private boolean myIsInvalid = true;

	public void init() {
		if (myIsInitialized)
			return;
		if (stage == null)
			stage = findStage();
		doInit();
		// The flag is set after doInit, so invalidate calls made inside doInit only mark the
		// control, and the apply just below lays it out once.
		myIsInitialized = true;
		apply();
	}

	protected void doInit() {
	}

	public void invalidate() {
		myIsInvalid = true;
		if (myIsInitialized)
			apply();
	}

	/**
	 * Lays out now if invalid.
	 */
	public void apply() {
		if (!myIsInvalid)
			return;
		myIsInvalid = false;
		doLayout();
	}

	protected void doLayout() {
	}

	@Override
	public void dispose() {
		if (myIsInitialized) {
			myIsInitialized = false;
			doDispose();
		}
		super.dispose();
	}

	protected void doDispose() {
	}

	public float getWidth() {
		return actualWidth;
	}

	public float getHeight() {
		return actualHeight;
	}

	public void setSize(float width, float height) {
		if (setSizeInternal(width, height))
			invalidate();
	}

	/**
	 * Sets the size that layout found; true when it changed.
	 */
	public boolean setSizeInternal(float width, float height) {
		if (actualWidth == width && actualHeight == height)
			return false;
		actualWidth = width;
		actualHeight = height;
		onResize.dispatch(null);
		return true;
	}

	@Override
	public void setVisible(boolean value) {
		if (isVisible() == value)
			return;
		super.setVisible(value);
		onVisibleChange.dispatch(null);
	}

	public boolean isInteractive() {
		return myIsInteractive;
	}

	public void setInteractive(boolean value) {
		myIsInteractive = value;
	}

	private Stage findStage() {
		for (DisplayObject d = parent; d != null; d = d.parent) {
			if (d instanceof Stage)
				return (Stage) d;
			// A control ancestor that already holds a stage ends the walk early.
			if (d instanceof RsControl && ((RsControl) d).stage != null)
				return ((RsControl) d).stage;
		}
		return Stage.getThreadInstance();
	}
}
