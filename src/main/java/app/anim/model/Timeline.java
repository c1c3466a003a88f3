/*
 * Ordered frame list with a duration and scale that the subclasses share. Insertion order is
 * playback order, because SkeletonParser derives each frame's startTime from it.
 */
package app.anim.model;

import java.util.ArrayList;

public class Timeline {
	private ArrayList frames;
	public int duration;
	public float scale;
	public boolean active;

	public Timeline() {
		this.frames = new ArrayList();
		this.duration = 0;
		this.scale = 1.0f;
	}

	public void dispose() {
		int l = this.frames.size();

		for (int i = 0; i < l; i++) {
			((Frame)this.frames.get(i)).dispose();
		}

		this.frames.clear();
		this.frames = null;
	}

	public void addFrame(Frame frame) {
		if (frame == null) throw new RuntimeException("ArgumentError");
		// Adding the same instance twice throws.
		if (this.frames.indexOf(frame) != -1) throw new RuntimeException("ArgumentError");
		this.frames.add(frame);
	}

	public ArrayList getFrames() {
		return this.frames;
	}
}
