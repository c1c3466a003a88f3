package yo.app.view;

import android.view.MotionEvent;

import rs.lib.event.Signal;
import rs.lib.pixi.Stage;

/**
 * Finds vertical swipes in the stage's touches: once a finger moves past the slop more up or down
 * than sideways, start, then progress on each move, and end on release. Distances are in dp, down
 * positive.
 */
public class StageTouchController {
	private static final float SLOP_DP = 8;
	public Signal onVerticalSwipeStart = new Signal();
	public Signal onVerticalSwipeProgress = new Signal();
	public Signal onVerticalSwipeEnd = new Signal();
	private final Stage myStage;
	private boolean myIsTracking;
	private boolean myIsVerticalDragged;
	private float myDownX;
	private float myDownY;
	private float myDistance;

	public StageTouchController(Stage stage) {
		myStage = stage;
	}

	public void onTouchEvent(MotionEvent e) {
		int action = e.getActionMasked();
		// A new touch keeps the last distance until its first progress.
		if (action == MotionEvent.ACTION_DOWN) {
			myIsTracking = true;
			myDownX = e.getX();
			myDownY = e.getY();
		} else if (action == MotionEvent.ACTION_MOVE && myIsTracking) {
			float dpiScale = myStage.getUiManager().dpiScale;
			// Pixels to dp: with dpiScale 2, 16 px is 8 dp, the slop.
			float dx = (e.getX() - myDownX) / dpiScale;
			float dy = (e.getY() - myDownY) / dpiScale;
			if (!myIsVerticalDragged) {
				// A swipe needs |dy| at least 8 dp and at least |dx|. A sideways move past the
				// slop drops the touch until the next down; smaller moves keep tracking.
				if (Math.abs(dy) < SLOP_DP || Math.abs(dy) < Math.abs(dx)) {
					// a sideways gesture is not a swipe
					myIsTracking = Math.abs(dx) < SLOP_DP;
					return;
				}
				myIsVerticalDragged = true;
				onVerticalSwipeStart.dispatch(null);
			}
			// Measured from the down point, not the swipe start, so the first progress is already
			// at least 8 dp.
			myDistance = dy;
			onVerticalSwipeProgress.dispatch(null);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// Cancel ends a swipe the same way as a lift.
			myIsTracking = false;
			if (myIsVerticalDragged) {
				myIsVerticalDragged = false;
				onVerticalSwipeEnd.dispatch(null);
			}
		}
	}

	public float getVerticalSwipeDistance() {
		return myDistance;
	}

	public boolean isVerticalDragged() {
		return myIsVerticalDragged;
	}
}
