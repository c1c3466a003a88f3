/*
 * Links one slot's display object to its bone item and draws it. setSlot takes the slot's name and
 * display definition, and setParent registers the node with the root and adds its object to the
 * root container. setRenderedObject attaches the loaded object, copies the display's transform
 * into the base transform and applies the first matrix. applyTransform rebuilds the object's
 * custom 3x3 matrix from the node's own offset and the parent item's bone transform plus its tween
 * values. updateVisibility combines the parent's flag, the node's flag and a passed flag.
 */
package app.anim;

import app.anim.model.Display;
import app.anim.model.Slot;
import app.anim.model.Transform;
import app.anim.play.ElementTween;

import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.MatrixUtil;

public class SpriteNode extends AnimationNode {
	public Display symbol;
	/**
	 * Multiplies every translation in the matrix; the rotation and scale factors are not affected
	 * by it.
	 */
	public float scale = 1f;
	private DisplayObject displayObject;
	protected DisplayObject renderedObject;

	public SpriteNode() {
		this.displayObject = null;
		this.renderedObject = null;
		this.inheritRotation = true;
		this.inheritScale = true;
	}

	public void setSlot(Slot slot) {
		this.name = slot.name;
	this.symbol = slot.display;
	}

	@Override
	public void dispose() {
		super.dispose();
		this.renderedObject = null;
		if (this.displayObject != null) {
			this.displayObject.dispose();
			this.displayObject = null;
		}
	}

	@Override
	public void setParent(AnimationRoot root) {
		if (this.root != root) {
			if (this.root != null)
				this.root.removeDisplayNode(this);
			this.root = root;
			if (this.root != null) {
				this.root.addDisplayNode(this);
				addTo(this.root.getContainer());
			} else {
				detach();
			}
		}
	}

	/**
	 * symbol and root must already be set, so setSlot and then setParent (through
	 * AnimationItem.setNode) must run first, as in AnimationBuilder.attachDisplays.
	 */
	public void setRenderedObject(DisplayObject value) {
		renderedObject = value;
		this.baseTransform.set(this.symbol.transform);
		attachObject(renderedObject);
		// setParent ran before any object was attached, so its addTo did nothing; the object joins
		// the container here.
		addTo(root.getContainer());
		updateVisibility(this.visible);
		applyTransform();
	}

	@Override
	public void setVisible(boolean value) {
		if (this.visible != value) {
		this.visible = value;
			updateVisibility(this.visible);
		}
	}

	public DisplayObject getRenderedObject() {
	return renderedObject;
	}

	public void attachObject(Object value) {
		this.displayObject = (DisplayObject) value;
		this.displayObject.name = name;
	}

	public void addTo(DisplayObjectContainer container) {
		addTo(container, -1);
	}

	public void addTo(DisplayObjectContainer container, int zIndex) {
		// With no object or no container the call does nothing.
		if (this.displayObject == null || container == null) {
			;
		} else if (zIndex < 0) {
			container.addChild(this.displayObject);
		} else {
			// zIndex is clamped to the child count. For example, index 7 with 3 children inserts
			// at 3, the end.
			int childrenCount = container.children.size();
			container.addChildAt(this.displayObject,
					Math.min(zIndex, childrenCount));
		}
	}

	public void detach() {
		if (this.displayObject == null)
			;
		else if (this.displayObject.parent != null)
		this.displayObject.parent.removeChild(this.displayObject);
	}

	/**
	 * Reads the parent item's base transform and tween directly rather than the item's computed
	 * transform. The MatrixUtil calls run in this order: identity, translate by the slot offset,
	 * rotate by the bone angle, scale by the bone scale, then translate by the bone position. In
	 * the tween branch, the tween's rotation and position are added and its scale is multiplied
	 * in. Both translations are multiplied by scale.
	 */
	public void applyTransform() {
		if (displayObject == null)
			return;
                Transform boneTransform = parent.getBaseTransform();
                ElementTween tween = parent.tween;
                float mat[] = this.displayObject.getCustomTransform();
                if (tween != null) {
                        Transform delta = tween.transform;
                        MatrixUtil.identity(mat);
                        MatrixUtil.translate(mat, scale * baseTransform.x,
                                        scale * baseTransform.y);
                        float rotation = boneTransform.rotation + delta.rotation;
                        // At an angle of exactly 0 the rotate call is skipped. The angle is
                        // treated as radians by Math.sin and Math.cos.
                        if (rotation != 0f) {
                                MatrixUtil.rotate(mat, (float) Math.sin(rotation),
                                                (float) Math.cos(rotation));
                        }
                        MatrixUtil.scale(mat, boneTransform.scaleX * delta.scaleX, boneTransform.scaleY
                                        * delta.scaleY);
                        MatrixUtil.translate(mat, scale * (boneTransform.x + delta.x), scale
                                        * (boneTransform.y + delta.y));
                        this.displayObject.customTransformUpdated();
                } else {
                        MatrixUtil.identity(mat);
                        MatrixUtil.translate(mat, scale * baseTransform.x,
                                        scale * baseTransform.y);
                        float rotation = boneTransform.rotation;
                        if (rotation != 0f) {
                                MatrixUtil.rotate(mat, (float) Math.sin(rotation),
                                                (float) Math.cos(rotation));
                        }
                        MatrixUtil.scale(mat, boneTransform.scaleX, boneTransform.scaleY);
                        MatrixUtil.translate(mat, scale * boneTransform.x, scale * boneTransform.y);
                        this.displayObject.customTransformUpdated();
                }
	}

	public void updateVisibility(boolean value) {
	// The object is shown only when the parent item, this node and value are all visible. Before
	// the object or the parent exists, nothing happens.
	if (this.displayObject == null || parent == null)
			;
		else
		this.displayObject.setVisible(parent.isVisible() && visible && value);
	}
}
