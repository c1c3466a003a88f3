/*
 * Per-slot timeline of display frames with an offset; disposal is inherited unchanged.
 */
package app.anim.model;

public final class SlotTimeline extends Timeline {
	public String name;
	public boolean disabled;
	public float offset;

	public SlotTimeline() {
		this.offset = 0.0f;
	}

	@Override
	public void dispose() {
		super.dispose();
	}
}
