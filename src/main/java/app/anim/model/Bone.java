/*
 * Holds one bone's name, parent name, length and its local and world transforms; inheritance flags
 * start with rotation on and scale off.
 */
package app.anim.model;

public final class Bone {
	public String name;
	/**
	 * Name of the parent bone, not a reference to it.
	 */
	public String parent;
	public float length;
	public Transform worldTransform;
	public Transform localTransform;
	public boolean inheritScale;
	public boolean inheritRotation;

	public Bone() {
		this.length = 0.0f;
		this.worldTransform = new Transform();
		this.localTransform = new Transform();
		this.inheritScale = false;
		this.inheritRotation = true;
	}

	public void dispose() {
		this.worldTransform = ((Transform)(null));
		this.localTransform = ((Transform)(null));
	}
}
