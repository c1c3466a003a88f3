// Renderer stand-in: keeps what the code sets and reads, draws nothing.
package rs.lib.pixi;

public class DisplayObject {
	public String name;
	public DisplayObjectContainer parent;
	private float myX;
	private float myY;
	private float myScaleX = 1f;
	private float myScaleY = 1f;
	private float myRotation;
	private float myAlpha = 1f;
	private boolean myVisible = true;
	private int myColor = 0xffffff;
	private float[] myColorTransform;
	private float[] myCustomTransform;

	public float getX() {
		return myX;
	}

	public void setX(float value) {
		myX = value;
	}

	public float getY() {
		return myY;
	}

	public void setY(float value) {
		myY = value;
	}

	public float getScaleX() {
		return myScaleX;
	}

	public void setScaleX(float value) {
		myScaleX = value;
	}

	public float getScaleY() {
		return myScaleY;
	}

	/**
	 * Sets both axes; there is no setter for y alone, so for a non-uniform scale call setScaleX
	 * after this.
	 */
	public void setScale(float value) {
		myScaleX = myScaleY = value;
	}

	public float getRotation() {
		return myRotation;
	}

	public void setRotation(float value) {
		myRotation = value;
	}

	public float getAlpha() {
		return myAlpha;
	}

	public void setAlpha(float value) {
		myAlpha = value;
	}

	public boolean isVisible() {
		return myVisible;
	}

	public void setVisible(boolean value) {
		myVisible = value;
	}

	public void setColor(int value) {
		myColor = value;
	}

	public void setColorTransform(float[] value) {
		// Kept by reference, so later changes to the array change this object's transform.
		myColorTransform = value;
	}

	/**
	 * Tints the object: its colour transform multiplies by the colour.
	 */
	public void setColorLight(int color) {
		// requestColorTransform makes the array on first use, so an object with no transform can
		// still be tinted.
		rs.lib.color.CtvUtil.colorLightTransform(requestColorTransform(), color);
		applyColorTransform();
	}

	/**
	 * The colour transform, made (identity) when there is none.
	 */
	public float[] requestColorTransform() {
		// Made once; later calls return the same array until setColorTransform replaces it.
		if (myColorTransform == null)
			myColorTransform = rs.lib.color.CtvUtil.createVector();
		return myColorTransform;
	}

	/**
	 * A real renderer would take the changed colour transform from here.
	 */
	public void applyColorTransform() {
	}

	public float[] getCustomTransform() {
		return myCustomTransform;
	}

	public void setCustomTransform(float[] value) {
		// Kept by reference; changing the array afterwards changes this object's transform without
		// a copy.
		myCustomTransform = value;
	}

	/**
	 * A real renderer would take the changed matrix from here; the stand-in keeps it as is.
	 */
	public void customTransformUpdated() {
	}

	public void dispose() {
		// Only detaches from the parent; a container's children are not disposed with it.
		if (parent != null)
			parent.removeChild(this);
	}
}
