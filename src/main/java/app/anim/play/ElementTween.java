/*
 * Drives one bone item from one bone timeline of the playing clip. bind resets all state, points
 * item.tween at this tween and keeps the timeline's base transform and pivot. update maps the
 * player's normalized position onto the timeline's duration and steps keyIndex to the key holding
 * that time. It then computes the difference to the following key and writes base plus key plus
 * difference times ratio into transform and point. AnimationItem.update and
 * SpriteNode.applyTransform read those values. reset unlinks the tween from its item, so a pooled
 * tween stops driving it.
 */
package app.anim.play;

import app.anim.AnimationItem;
import app.anim.AnimationRoot;
import app.anim.model.BoneTimeline;
import app.anim.model.Transform;
import app.anim.model.TransformFrame;
import app.animation.AngleUtil;

import java.util.ArrayList;

import rs.lib.pixi.Point;

public final class ElementTween {
	public String nodeName;
	public float rotation;
	public boolean hasScale;
	public boolean updated;
	public ClipPlayer player;
	/**
	 * The track's duration; update wraps time into the range from 0 up to this value.
	 */
	private long duration;
	private float lastPos;
	private float previousPos;
	/**
	 * Index into the track's frames of the current key; -1 until the first update.
	 */
	private int keyIndex;
	private int keyStart;
	private float keyLength;
	private boolean deltaChanged;
	private boolean hasDelta;
	private float totalLength;
	private int keyMode;
	private AnimationRoot root;
	private PlaybackController playback;
	private AnimationItem item;
	private BoneTimeline track;
	private Transform baseTransform;
	private Point basePoint;
	public Transform transform;
	public Point point;
	private Transform deltaTransform;
	private Point deltaPoint;

	public ElementTween() {
		this.transform = new Transform();
		this.point = new Point();
		this.deltaTransform = new Transform();
		this.deltaPoint = new Point();
	}

	public void reset() {
		// Clears item.tween only while bound.
		if (item != null) {
			item.tween = null;
			item = null;
		}
		root = null;
		playback = null;
		player = null;
		track = null;
		baseTransform = null;
		basePoint = null;
	}

	public void bind(AnimationItem item, ClipPlayer player,
			BoneTimeline track) {
		this.item = item;
		root = this.item.getRoot();
		playback = this.root.getPlayback();
		this.player = player;
		this.track = track;
		baseTransform = this.track.transform;
		basePoint = this.track.pivot;
		nodeName = this.track.name;
		duration = this.track.duration;
		totalLength = this.player.getClipDef().totalLength;
		updated = false;
		hasScale = false;
		deltaChanged = false;
		hasDelta = false;
		keyIndex = -1;
		lastPos = -1.0f;
		rotation = 1.0f;
		transform.x = 0.0f;
		transform.y = 0.0f;
		transform.scaleX = 1.0f;
		transform.scaleY = 1.0f;
		transform.rotation = 0.0f;
		transform.skew = 0.0f;
		point.x = 0.0f;
		point.y = 0.0f;
		deltaTransform.x = 0.0f;
		deltaTransform.y = 0.0f;
		deltaTransform.scaleX = 1.0f;
		deltaTransform.scaleY = 1.0f;
		deltaTransform.rotation = 0.0f;
		deltaTransform.skew = 0.0f;
		deltaPoint.x = 0.0f;
		deltaPoint.y = 0.0f;
		switch (this.track.getFrames().size()) {
		default:
			keyMode = -1;
			break;

		case 0:
			keyMode = 0;
			break;

		case 1:
			keyMode = 1;
			break;
		}
	this.item.tween = this;
	}

	public void wrapAngles() {
		transform.rotation = AngleUtil.wrapAngle(transform.rotation);
		transform.skew = AngleUtil.wrapAngle(transform.skew);
	}

	public void update(float pos) {
		// Position mapping: divide by the track scale, add the offset, multiply by the duration,
		// then wrap. For example, pos 1.25 with scale 1, offset 0 and duration 800 gives 1000,
		// which wraps to 200.
		float loc = pos / track.scale + track.offset;
		updated = false;
		loc *= duration;
		loc -= (int) (loc / duration) * duration;
		if (loc < 0f)
			loc += duration;
		// An unchanged time returns with no work, so the item is not reset and is not recomputed.
		if (lastPos == loc)
			return;
		previousPos = lastPos;
		lastPos = loc;
		ArrayList frames = track.getFrames();
		TransformFrame frame = null;
		// The key search makes at most one step per key. A key is left when the time is before its
		// start, at or past its end, or earlier than the previous time. Past the last key the
		// index wraps to 0, unless updated is set. For example, with keys at 0 (length 400) and
		// 400 (length 400), time 500 moves from key 0 to key 1.
		for (int i = 0, n = frames.size(); i < n; i++) {
			if (keyIndex < 0) {
				keyIndex = 0;
			} else {
				if (lastPos < keyStart || lastPos >= keyStart + keyLength
						|| lastPos < previousPos) {
					keyIndex++;
					previousPos = lastPos;
					if (keyIndex >= frames.size()) {
						if (updated) {
							keyIndex--;
							break;
						}
						keyIndex = 0;
					}
				} else {
					break;
				}
			}
			frame = (TransformFrame) frames.get(keyIndex);
			keyLength = frame.duration;
			keyStart = frame.startTime;
		}

		if (frame != null) {
			computeDelta();
		}
		applyKeyframe();
	}

	private void computeDelta() {
		ArrayList frames = track.getFrames();
		// The last key blends toward the first; with 3 keys, key 2 pairs with key 0.
		int nextIndex = keyIndex + 1;
		if (nextIndex >= frames.size()) {
			nextIndex = 0;
		}
		TransformFrame current = (TransformFrame) frames.get(keyIndex);
		TransformFrame next = (TransformFrame) frames.get(nextIndex);
		deltaTransform.x = next.transform.x - current.transform.x;
		deltaTransform.y = next.transform.y - current.transform.y;
		deltaTransform.rotation = next.transform.rotation
				- current.transform.rotation;
		deltaTransform.skew = next.transform.skew - current.transform.skew;
		// The scale delta adds the next key's scaleOffset on top of the plain difference.
		deltaTransform.scaleX = next.transform.scaleX - current.transform.scaleX
				+ next.scaleOffset.x;
		deltaTransform.scaleY = next.transform.scaleY - current.transform.scaleY
				+ next.scaleOffset.y;
		deltaTransform.normalize();
		// Only the wrap-around pair has its angle deltas passed through AngleUtil.wrapAngle.
		if (nextIndex == 0) {
			deltaTransform.rotation = AngleUtil
					.wrapAngle(deltaTransform.rotation);
			deltaTransform.skew = AngleUtil.wrapAngle(deltaTransform.skew);
		}
		deltaPoint.x = next.pivot.x - current.pivot.x;
		deltaPoint.y = next.pivot.y - current.pivot.y;
		// An all-zero difference marks a static key. With hasDelta and deltaChanged false,
		// applyKeyframe uses ratio 0 and keeps the scale written below.
		if (deltaTransform.x == 0.0f && deltaTransform.y == 0.0f
				&& deltaTransform.rotation == 0.0f
				&& deltaTransform.skew == 0.0f && deltaTransform.scaleX == 0.0f
				&& deltaTransform.scaleY == 0.0f && deltaPoint.x == 0.0f
				&& deltaPoint.y == 0.0f) {
			deltaChanged = false;
			hasDelta = false;
		} else {
			deltaChanged = true;
			hasDelta = true;
		}
		if (!hasDelta) {
			// Static key: scale is the base scale times the key's scale.
			transform.scaleX = baseTransform.scaleX
					* current.transform.scaleX;
			transform.scaleY = baseTransform.scaleY
					* current.transform.scaleY;
		}
	}

	/**
	 * Linear blend at ratio, the fraction of the current key elapsed; e.g. start 100, length 200,
	 * position 150 gives 0.5; a key with no delta to the next one is written as it is. Resetting
	 * the item makes it pick up the new values on its next update.
	 */
	private void applyKeyframe() {
		TransformFrame current = (TransformFrame) track.getFrames().get(
				keyIndex);
		float ratio = deltaChanged ? (lastPos - keyStart) / keyLength : 0.0f;
		Transform frameTransform = current.transform;
		Point framePivot = current.pivot;
		transform.x = baseTransform.x + frameTransform.x + deltaTransform.x * ratio;
		transform.y = baseTransform.y + frameTransform.y + deltaTransform.y * ratio;
		transform.rotation = baseTransform.rotation + frameTransform.rotation + deltaTransform.rotation
				* ratio;
		transform.skew = baseTransform.skew + frameTransform.skew + deltaTransform.skew * ratio;
		if (hasDelta) {
			// Scale is the base scale times the key scale, plus the scale delta times ratio; that
			// delta is a difference of key scales.
			transform.scaleX = baseTransform.scaleX * frameTransform.scaleX
					+ deltaTransform.scaleX * ratio;
			transform.scaleY = frameTransform.scaleY * baseTransform.scaleY
					+ deltaTransform.scaleY * ratio;
		}
		point.x = basePoint.x + framePivot.x + deltaPoint.x * ratio;
		point.y = framePivot.y + basePoint.y + ratio * deltaPoint.y;
	this.item.reset();
	}
}
