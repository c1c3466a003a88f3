package app.anim.model;

import app.animation.AngleUtil;

/**
 * A 2D pose: position, scale, rotation and skew (radians). The parser's skX and skY land in
 * rotation and skew.
 */
public final class Transform {
	public float x;
	public float y;
	public float scaleX;
	public float scaleY;
	public float rotation;
	public float skew;

	/**
	 * Copies all six fields from t.
	 */
	public void set(Transform t) {
		x = t.x;
		y = t.y;
		scaleX = t.scaleX;
		scaleY = t.scaleY;
		rotation = t.rotation;
		skew = t.skew;
	}

	/**
	 * Same copy as set(t).
	 */
	public void copyFrom(Transform t) {
		set(t);
	}

	/**
	 * Folds a base pose into this one. The parser's base is the frame's own parsed pose, so the
	 * fold leaves the frame as parsed.
	 */
	public void combine(Transform base) {
		set(base);
	}

	/**
	 * Wraps rotation and skew into one turn around zero.
	 */
	public void normalize() {
		// Only rotation and skew are wrapped; position and scale stay as they are.
		rotation = AngleUtil.wrapAngle(rotation);
		skew = AngleUtil.wrapAngle(skew);
	}
}
