/*
 * Represents one bone at runtime. It holds the bone's base transform, an optional tween that the
 * current clip binds to it, and an optional sprite node that it drives. update sets transform to
 * the base plus the tween's offsets, with scales multiplied, and pushes it to the node. This
 * happens only while a countdown counter, which reset re-arms to 2, or the parent's counter is
 * still positive.
 */
package app.anim;

import app.anim.model.Bone;
import app.anim.model.Transform;
import app.anim.play.ElementTween;

import rs.lib.pixi.DisplayObject;

public class AnimationItem extends AnimationNode {
	public SpriteNode node;
	public ElementTween tween;
	public int counter;

	/**
	 * Copies the bone's inherit flags and its local transform into the
	 * base transform.
	 */
	public static AnimationItem fromDefinition(Bone bone) {
	AnimationItem ret = new AnimationItem();
		ret.name = bone.name;
		ret.inheritRotation = bone.inheritRotation;
		ret.inheritScale = bone.inheritScale;
		ret.getBaseTransform().set(bone.localTransform);
	return ret;
	}

	public AnimationItem() {
		// Starts at 2 so that the first update after construction applies the transform.
		this.counter = 2;
	}

	@Override
	public void dispose() {
		super.dispose();
		// A bone with no slot never gets a node.
		if (node != null)
			node.dispose();
		node = null;
		tween = null;
	}

	/**
	 * Joining this item's root registers the node as a display node with that root.
	 */
	public void setNode(SpriteNode node) {
		this.node = node;
		node.setParentItem(this);
		node.setParent(root);
	}

	@Override
	public void setParent(AnimationRoot root) {
		// Acts only on a real change, moving this item from the old root's item list to the new
		// one's.
		if (this.root != root) {
			if (this.root != null)
				this.root.removeItem(this);
			this.root = root;
			if (this.root != null)
				this.root.addItem(this);
		}
	}

	public void reset() {
		counter = 2;
	}

	public void update() {
		// Counter trace: after reset it is 2, so update drops it to 1 and applies. The next update
		// drops it to 0 and skips unless the parent's counter is still positive. Whenever it
		// applies, the counter is pinned at 1, so the following update decides again.
		// ElementTween.applyKeyframe calls reset each time it writes new values.
		counter--;
		if (counter > 0 || parent != null && parent.counter > 0) {
			counter = 1;
			if (tween != null) {
				Transform tr = tween.transform;
				this.transform.scaleX = baseTransform.scaleX * tr.scaleX;
				this.transform.scaleY = baseTransform.scaleY * tr.scaleY;
				this.transform.rotation = baseTransform.rotation + tr.rotation;
				this.transform.skew = baseTransform.skew + tr.skew;
				this.transform.x = baseTransform.x + tr.x;
				this.transform.y = baseTransform.y + tr.y;
			} else {
				this.transform.scaleX = baseTransform.scaleX;
				this.transform.scaleY = baseTransform.scaleY;
				this.transform.rotation = baseTransform.rotation;
				this.transform.skew = baseTransform.skew;
				this.transform.x = baseTransform.x;
				this.transform.y = baseTransform.y;
			}
			if (node != null)
				node.applyTransform();
		}
	}

	public DisplayObject getDisplayObject() {
	return node != null ? node.getRenderedObject() : null;
	}

	@Override
	public void setVisible(boolean value) {
		if (this.visible != value) {
		this.visible = value;
			// Pushes the combined visibility to the node's display object.
			node.updateVisibility(this.visible);
		}
	}
}
