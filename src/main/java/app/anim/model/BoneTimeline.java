/*
 * Per-bone timeline with a transform set to unit scale at construction, plus a pivot point and an
 * offset; dispose frees the inherited frames, then drops transform and pivot.
 */
package app.anim.model;

import rs.lib.pixi.Point;

public final class BoneTimeline extends Timeline {
	public String name;
	public boolean disabled;
	public Transform transform;
	public Point pivot;
	public float offset;

	public BoneTimeline() {
		this.transform = new Transform();
		this.pivot = new Point();
		this.offset = 0.0f;
	
		this.transform.scaleX = 1.0f;
		this.transform.scaleY = 1.0f;
	}

	@Override
	public void dispose() {
		super.dispose();

		this.transform = ((Transform)(null));
		this.pivot = ((Point)(null));
	}
}
