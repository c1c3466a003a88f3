/*
 * Base state shared by bone items and sprite nodes: a name, a working transform, a base transform
 * filled from definition data, visibility, the owning root and the parent item. The constructor
 * gives every node its own Transform objects, makes it visible and sets rotation and scale to be
 * inherited. dispose drops these references, so the node is not usable afterwards.
 */
package app.anim;

import app.anim.model.Transform;

public class AnimationNode {
	public String name;
	public Transform transform;
	protected Transform baseTransform;
	protected Transform initTransform;
	protected boolean visible;
	protected AnimationRoot root;
	public AnimationItem parent;
	public Object data;
	public boolean inheritRotation;
	public boolean inheritScale;
	public boolean ready;

	public Transform getBaseTransform() {
		return baseTransform;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean value) {
		this.visible = value;
	}

	public AnimationRoot getRoot() {
		return root;
	}

	/**
	 * Subclasses override this to also register with the root's item list or display-node list.
	 */
	public void setParent(AnimationRoot root) {
		this.root = root;
	}

	public void setParentItem(AnimationItem parent) {
		this.parent = parent;
	}

	public AnimationNode() {
		this.transform = new Transform();
	this.baseTransform = new Transform();
		this.initTransform = new Transform();
	initTransform.scaleY = initTransform.scaleX = 1f;
		this.visible = true;
		this.root = null;
		this.parent = null;
		this.data = null;
		this.inheritRotation = true;
		this.inheritScale = true;
		this.ready = true;
	}

	public void dispose() {
		this.data = null;
		this.transform = null;
		this.baseTransform = null;
		this.initTransform = null;
		this.root = null;
		this.parent = null;
	}
}
