/*
 * Plays one animation on an AnimationRoot. start binds a pooled ElementTween to each item that has
 * a bone timeline. advance converts scaled seconds into a normalized position for the tweens and
 * tracks the time within the current loop. It also steps through the event-frame segments and
 * queues start, complete and loopComplete events in the root's pendingEvents. The tweens belong to
 * this player until releaseTracks or release returns them to the pool. Players are reused through
 * ClipPlayerPool, so start resets all per-play state.
 */
package app.anim.play;

import app.anim.AnimationItem;
import app.anim.AnimationRoot;
import app.event.ArmatureEvent;
import app.anim.model.Animation;
import app.anim.model.BoneTimeline;
import app.anim.model.Frame;

import java.util.ArrayList;

import rs.lib.util.RsUtil;

public final class ClipPlayer {
	public float position;
	public boolean looping;
	public boolean active;
	private AnimationRoot owner;
	private boolean running;
	private float elapsed;
	private int segmentIndex;
	private int segmentStart;
	private int segmentLength;
	private String clipName;
	private Animation clipDef;
	private boolean done;
	private long lastLoop;
	private float duration;
	private float loopTime;
	private float previousTime;
	private float speed;

	/**
	 * Tracks bound to items of owner, at most one per bone name (see addTrack).
	 */
	private ArrayList tweens = new ArrayList();

	public void release () {
		releaseTracks();
		owner = null;
		clipDef = null;
	}

	public void releaseTracks() {
		for (int i = 0, n = tweens.size(); i < n;) {
			ElementTween tween = (ElementTween) tweens.get(i++);
			ElementTweenPool.getInstance().recycle(tween);
		}

		tweens.clear();
	}

	public void sync() {
		// From the end, so a removed track does not make the loop skip the next one.
		for (int i = tweens.size(); i != 0;) {
			ElementTween tween = (ElementTween) tweens.get(--i);
			AnimationItem item = owner.findItem(tween.nodeName);
			if (item == null)
				removeTrack(tween);
		}

	// Adds a track for each bone timeline. addTrack skips bones that have no item or already have
	// a track, so sync can run again without creating duplicates.
	ArrayList tracks = clipDef.getBoneTimelines();
		for (int i = 0, n = tracks.size(); i < n;) {
			BoneTimeline timeline = (BoneTimeline) tracks.get(i++);
			addTrack(timeline.name);
		}

	}

	/**
	 * A bone without an item gets no track.
	 */
	private void addTrack(String boneName) {
	AnimationItem item = owner.findItem(boneName);
		if (item == null)
			return;
		for (int i = 0, n = tweens.size(); i < n; i++) {
			ElementTween t = (ElementTween) tweens.get(i);
		if (RsUtil.equal(t.nodeName, boneName))
				return;
		}

		// bind sets item.tween, so AnimationItem.update and SpriteNode.applyTransform read this
		// tween's values.
		ElementTween tween = ElementTweenPool.getInstance().obtain();
		tween.bind(item, this, clipDef.findBoneTimeline(boneName));
		tweens.add(tween);
	}

	private void removeTrack(ElementTween tween) {
		tweens.remove(tween);
		ElementTweenPool.getInstance().recycle(tween);
	}

	/**
	 * owner and clipDef must be set before sync, which reads both. segmentIndex and lastLoop start
	 * at -1 to mark that nothing has played yet.
	 */
	public void start(AnimationRoot root, Animation def, float spd) {
		owner = root;
		clipDef = def;
		clipName = clipDef.name;
		duration = clipDef.duration;
		looping = clipDef.enabled;
		setSpeed(spd);
		done = false;
		segmentIndex = -1;
		lastLoop = -1L;
		if (Math.round((clipDef.frameRate * duration) * 0.001D) < 2L)
			loopTime = duration;
		else
		loopTime = -1.0f;
		elapsed = 0.0f;
		running = true;
		active = true;
		position = 1.0f;
		loopTime = -1.0f;
		sync();
	}

	public void advance(float dt) {
		// dt is scaled by the player's speed on top of PlaybackController's speed. When not
		// running, elapsed stays put but the rest of the step still runs.
		dt *= speed;
		if (running)
			elapsed += dt;
		float timeOffset = elapsed * 1000.0f;
		// Duration is in milliseconds, so elapsed seconds are scaled by 1000. E.g. 2.5 s on a 1000
		// ms clip gives loop 3 and time 500 in the current loop.
		long currentLoop = (long) (Math.ceil(Math.abs(timeOffset) / duration));
		float newLoopTime = timeOffset - (long) (timeOffset / duration) * duration;
		if (newLoopTime < 0.0f)
			newLoopTime += duration;
	boolean firstUpdate = false;
		boolean lastUpdate = false;
		boolean newLoop = false;
	// Position measured in clip durations. For example, 1.5 s of a 1000 ms clip gives 1.5; each
	// tween maps this onto its own timeline.
	float uniformElapsed = elapsed * 1000.0f / duration;
		done = false;
		for (int i = 0, n = tweens.size(); i < n; i++) {
			ElementTween tween = (ElementTween) tweens.get(i);
			tween.update(uniformElapsed);
			done = tween.updated && done;
		}
	// Bookkeeping and segment stepping run only when the time within the loop has moved.
	if (loopTime != newLoopTime) {
			if (lastLoop != currentLoop){
				// A new loop is reported only after the first loop count has been recorded and
				// the count exceeds 1.
				newLoop = lastLoop > 0L && currentLoop > 1L;
				lastLoop = currentLoop;
			}
			// True only on the first change after start, while loopTime still holds its negative
			// start value.
			firstUpdate = loopTime < 0.0f;
			lastUpdate = done;
			previousTime = loopTime;
			loopTime = newLoopTime;
			updateSegment();
		}
		// An event is created only if a listener exists; it waits in pendingEvents until
		// AnimationRoot.update dispatches it.
		if (firstUpdate && owner.hasEventListener("start")) {
		ArmatureEvent event = new ArmatureEvent("start");
			event.data = this;
			owner.pendingEvents.add(event);
		}
		if (lastUpdate) {
			if (owner.hasEventListener("complete")) {
			ArmatureEvent event = new ArmatureEvent("complete");
				event.data = this;
				owner.pendingEvents.add(event);
			}
		} else if (newLoop && owner.hasEventListener("loopComplete")) {
		ArmatureEvent event = new ArmatureEvent("loopComplete");
			event.data = this;
			owner.pendingEvents.add(event);
		}
	}

	/**
	 * The first call selects frame 0. Each later pass moves one segment forward, wrapping at the
	 * end, while loopTime lies outside the segment or has gone backwards. There is at most one
	 * move per event frame. For example, with segments at 0 (300 ms) and 300 (700 ms), loopTime
	 * 450 moves from segment 0 to segment 1.
	 */
	private void updateSegment() {
	ArrayList frames = clipDef.getEventFrames();
		int size = frames.size();
		if (size > 0) {
			for (int i = 0, n = frames.size(); i < n; i++) {
				if (segmentIndex < 0) {
					segmentIndex = 0;
				} else {
					if (loopTime < segmentStart
							|| loopTime >= segmentStart + segmentLength
							|| loopTime < previousTime) {
						previousTime = loopTime;
						segmentIndex++;
						if (segmentIndex >= frames.size())
							segmentIndex = 0;
					} else {
						break;
					}
				}
			Frame frame = (Frame) frames.get(segmentIndex);
				segmentLength = frame.duration;
				segmentStart = frame.startTime;
			}
		}
	}

	public ClipPlayer setSpeed(float value) {
		// NaN falls back to 1; unlike PlaybackController.setSpeed, negative values are kept.
		speed = Float.isNaN(value) ? 1.0f : value;
		return this;
	}

	public Animation getClipDef() {
		return this.clipDef;
	}

	public boolean isDone() {
		return this.done;
	}

	public void wrapTrackAngles () {
		for (int i = 0, n = tweens.size(); i < n; i++) {
			ElementTween tween = (ElementTween) tweens.get(i);
			tween.wrapAngles();
		}
	}
}
