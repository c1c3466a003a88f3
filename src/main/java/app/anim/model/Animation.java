/*
 * Holds one parsed animation: its own frames come from Timeline and double as event frames, and it
 * also keeps one timeline per bone and per slot, each looked up by a linear name scan. Each
 * timeline instance is stored at most once. dispose disposes the frames and every timeline, then
 * nulls the lists, so the object cannot be reused afterwards.
 */
package app.anim.model;

import java.util.ArrayList;

import rs.lib.util.RsUtil;

public final class Animation extends Timeline {

	@Override
	public void dispose() {
		int i = 0;

		super.dispose();
		// Own frames were already disposed by super.dispose; entries in the separate events list
		// are only cleared, not disposed.
		this.events.clear();
		this.events = null;

		{
			int l = this.boneTimelines.size();
			for (i = 0; i < l; i++) {
				BoneTimeline boneTimeline = (BoneTimeline)this.boneTimelines.get(i);
				boneTimeline.dispose();
			}
		}
		this.boneTimelines.clear();
		this.boneTimelines = null;

		{
			int l = this.slotTimelines.size();
			for (i = 0; i < l; i++) {
				SlotTimeline slotTimeline = (SlotTimeline)this.slotTimelines.get(i);
				slotTimeline.dispose();
			}
		}
		this.slotTimelines.clear();
		this.slotTimelines = null;
	}

	public String name;
	public int frameRate;
	public int loop;
	public boolean enabled;
	public int minLastFrameDuration;
	public float blendWeight;
	public float totalLength;
	public ArrayList events;
	private ArrayList boneTimelines;
	private ArrayList slotTimelines;

	public Animation() {
		super();
		this.loop = 0;
		this.enabled = true;
		// Starts as NaN, so any arithmetic with it stays NaN until it is set.
		this.blendWeight = Float.NaN;
		this.events = new ArrayList();
		this.boneTimelines = new ArrayList();
		this.slotTimelines = new ArrayList();
	}

	/**
	 * The event frames are the timeline's own frames.
	 */
	public ArrayList getEventFrames() {
		return getFrames();
	}

	public ArrayList getBoneTimelines() {
		return this.boneTimelines;
	}

	/**
	 * Returns the first timeline whose name RsUtil.equal matches, or null when none does.
	 */
	public BoneTimeline findBoneTimeline(String boneName) {
		int l = this.boneTimelines.size();
		for (int i = 0; i < l; i++) {
			BoneTimeline timeline = (BoneTimeline)this.boneTimelines.get(i);
			if (RsUtil.equal(timeline.name,boneName)) {
				return timeline;
			}
		}

		return null;
	}

	public void addBoneTimeline(BoneTimeline timeline) {
		if (timeline==null) throw new RuntimeException("ArgumentError");
		// Adding the same instance twice is silently ignored, whereas Timeline.addFrame throws in
		// that case.
		if (this.boneTimelines.indexOf(timeline) == -1) {
			this.boneTimelines.add(timeline);
		}
	}

	public SlotTimeline findSlotTimeline(String slotName) {
		int l = this.slotTimelines.size();
		for (int i = 0; i < l; i++) {
			SlotTimeline timeline = (SlotTimeline)this.slotTimelines.get(i);
			if (RsUtil.equal(timeline.name,slotName)) {
				return timeline;
			}
		}

		return null;
	}

	public void addSlotTimeline(SlotTimeline timeline) {
		if (timeline==null) throw new RuntimeException("ArgumentError");
		if (this.slotTimelines.indexOf(timeline) == -1) {
			this.slotTimelines.add(timeline);
		}
	}
}
