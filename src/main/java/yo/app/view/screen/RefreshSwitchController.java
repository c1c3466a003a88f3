/*
 * Drives a pull-to-refresh indicator from vertical swipes on the stage. Swipe progress sets the
 * view's alpha, icon alpha and rotation from the swipe distance, and releasing past
 * ACTION_DISTANCE asks the app to update the weather. The view's resting position is the base
 * location from setBaseLocation plus myYShift. When that position changes while the view is shown,
 * opaque and not dragged, x and y are animated, and a per-tick listener keeps alpha tied to the
 * view's offset from the base until the y animation ends. The view must exist, via createView or
 * requestView, before swipe or location events arrive, because the handlers use myView directly.
 */
package yo.app.view.screen;

import rs.lib.animator.Animator;
import rs.lib.animator.ObjectAnimator;
import rs.lib.controls.RsControl;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.util.MathUtil;

import yo.app.view.StageTouchController;

public class RefreshSwitchController {
	RefreshSwitch myView;
	/**
	 * NaN until a target is first set; updateVisible treats a NaN target x as "no location yet,
	 * keep hidden".
	 */
	private float myTargetX = Float.NaN;
	private float myTargetY = Float.NaN;
	private float myBaseX = Float.NaN;
	float myBaseY = Float.NaN;
	float myYShift = Float.NaN;
	AppScreen myHost;
	private boolean myIsVisible;
	private ObjectAnimator myXAnimator;
	private ObjectAnimator myYAnimator;
	/**
	 * Release threshold, and also the distance at which the fade and rotation mappings reach their
	 * ends.
	 */
	private static final float ACTION_DISTANCE = 60;
	float myDistance = Float.NaN;

	private Animator.AnimatorListener yAnimatorListener = new Animator.AnimatorListener() {
		@Override
		public void onAnimationStart(Animator animator) {
		}

		@Override
		public void onAnimationEnd(Animator animator) {
			// When the longer y animation ends, per-tick alpha tracking stops and visibility is
			// rechecked.
			myHost.getApp().glThreadController.getOnTickSignal().remove(alphaTick);
			updateVisible();
		}

		@Override
		public void onAnimationCancel(Animator animator) {
		}

		@Override
		public void onAnimationRepeat(Animator animator) {
		}
	};
EventListener alphaTick = new EventListener() {
	@Override
	public void onEvent(Event e) {
		// Alpha follows the animated y offset from the base, just as it follows swipe distance
		// during a drag.
		reflectDistanceInView(myView.getY() - myBaseY);
	}
};

public RefreshSwitchController(AppScreen appScreen) {
	myHost = appScreen;
	StageTouchController c = getStageTouchController();
	c.onVerticalSwipeStart.add(onVerticalSwipeStart);
	c.onVerticalSwipeProgress.add(onVerticalSwipeProgress);
	c.onVerticalSwipeEnd.add(onVerticalSwipeEnd);
}

public void dispose() {
	StageTouchController c = getStageTouchController();
	c.onVerticalSwipeStart.remove(onVerticalSwipeStart);
	c.onVerticalSwipeProgress.remove(onVerticalSwipeProgress);
	c.onVerticalSwipeEnd.remove(onVerticalSwipeEnd);
}

public RefreshSwitch createView() {
	myView = new RefreshSwitch();
	return myView;
}

private EventListener onVerticalSwipeStart = new EventListener() {

	@Override
	public void onEvent(Event e) {
		// A new swipe resets distance and shift, so the target becomes the plain base location.
		myDistance = 0;
		myYShift = 0;
		updateTarget();
	}
};

private EventListener onVerticalSwipeProgress = new EventListener() {

	@Override
	public void onEvent(Event e) {
		float distance = getStageTouchController().getVerticalSwipeDistance() + myYShift;
		// Negative distances are clamped to 0, so swiping the other way never produces a negative
		// offset.
		myDistance = Math.max(0, distance);
		reflectDistanceInView(myDistance);
	}
};

private EventListener onVerticalSwipeEnd = new EventListener() {

	@Override
	public void onEvent(Event e) {
		// Releases are ignored while the view is hidden, so no refresh can fire without a known
		// location.
		if (!myIsVisible) return;

		if (myDistance > ACTION_DISTANCE) {
			action();
		}
		// After release the distance is reset, which drives alpha and rotation back to their
		// zero-distance values.
		myDistance = 0;
		reflectDistanceInView(myDistance);
	}
};

final void updateVisible() {
	boolean value = !Float.isNaN(myTargetX);
	if (myIsVisible != value) {
		myIsVisible = value;
		myView.setVisible(value);
	}
}

public boolean isVisible() {
	return myIsVisible;
}

public void setBaseLocation(float x, float y) {
	// The initial NaN base always compares unequal, so the first call always updates the target.
	if (myBaseX != x || myBaseY != y) {
		myBaseX = x;
		myBaseY = y;
		updateTarget();
	}
}

final void updateTarget() {
	float tx = myBaseX;
	float ty = myBaseY + myYShift;
	if (myTargetX == tx && myTargetY == ty)
		return;
	
	myTargetX = tx;
	myTargetY = ty;
	StageTouchController controller = getStageTouchController();
	// Jump straight to the target when the view is hidden, being dragged, or fully transparent,
	// since an animation would not be seen.
	if (!myIsVisible || controller.isVerticalDragged() || myView.getAlpha() == 0) {
		myView.setX(myTargetX);
		myView.setY(myTargetY);
		updateVisible();
		return;
	}
	else {
		// Both animators are created once and reused; only the 400 ms y animator gets the end
		// listener because it outlasts the 250 ms x one.
		if (myXAnimator == null) {
			ObjectAnimator a = ObjectAnimator.ofFloat(myView, "x");
			a.setDuration(250);
			myXAnimator = a;
			
			a = ObjectAnimator.ofFloat(myView, "y");
			a.setDuration(400);
			myYAnimator = a;
			myYAnimator.addListener(yAnimatorListener);
		}
		myXAnimator.setFloatValues(tx);
		// Cancel then start restarts the animation toward the new target value.
		if (myXAnimator.isRunning()) {
			myXAnimator.cancel();
		}
		myXAnimator.start();

		myYAnimator.setFloatValues(ty);
		if (myYAnimator.isRunning()) {
			myYAnimator.cancel();
		}
		myYAnimator.start();
		myHost.getApp().glThreadController.getOnTickSignal().add(alphaTick);
	}
}

protected void reflectDistanceInView(float distance) {
	
	float alpha = MathUtil.linearReflection(distance, 5, ACTION_DISTANCE, 0, 1);
	myView.setAlpha(alpha);

	alpha = MathUtil.linearReflection(distance, 5, ACTION_DISTANCE, 0, 0.7f);
	if (distance > ACTION_DISTANCE) {
		alpha = 1;
	}
	myView.icon.setAlpha(alpha);
	
	// Rotation grows linearly with distance: 30 gives π/2 and ACTION_DISTANCE (60) gives π.
	float r = (float) (distance * Math.PI / ACTION_DISTANCE);
	myView.setRotation(r);
	int color = 0x117eb1;
	myView.icon.setColor(color);
	
}

public RsControl getView() {
	return myView;
}

public RsControl requestView() {
	// Created and initialized once; later calls return the same view.
	if (myView == null) {
		myView = createView();
		myView.init();
	}
	return myView;
}

final StageTouchController getStageTouchController() {
	// Looked up through the app's view on every call rather than cached.
	return myHost.getApp().getView().screen.getStageTouchController();
}

final void action() {
	myHost.getApp().updateWeather();
}
}
