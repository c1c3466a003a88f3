/*
 * Frame carrying a transform, a baseTransform that the parser fills with a copy of it when
 * transforms are computed, a pivot, a scale offset and a visibility flag.
 */
package app.anim.model;

import rs.lib.pixi.Point;

public final class TransformFrame extends Frame {
	public boolean visible;
	public Transform baseTransform;
	public Transform transform;
	public Point pivot;
	public Point scaleOffset;
	

	public TransformFrame() {
		this.visible = true;
		this.baseTransform = new Transform();
		this.transform = new Transform();
		this.pivot = new Point();
		this.scaleOffset = new Point();
	}

	@Override
	public void dispose() {
		super.dispose();

		this.baseTransform = ((Transform)(null));
		this.transform = ((Transform)(null));
		this.pivot = ((Point)(null));
		this.scaleOffset = ((Point)(null));
	}
}
