/*
 * Builds the model from JSON: a skeleton holds armatures, each with bones, slots, a skin and
 * animations, and each animation holds bone and slot timelines of frames. Frame durations are
 * scaled by 1000/frameRate. computeFrameTimes then chains the start times and stretches each
 * timeline's last frame to the timeline's end. parseAnimation records the shortest last-frame
 * duration and passes the animation to AnimationUpdater.applyTransforms. The instance methods need
 * the lazily created getInstance object; the rest are static.
 */
package app.anim.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.animation.AnimationUpdater;
import rs.lib.json.JsonUtil;
import rs.lib.pixi.Point;

public class SkeletonParser {
	private SkeletonParser() {
	}

	public Skeleton parseSkeleton(JSONObject data) {
		// The root frameRate is read once and passed to every armature and animation.
		int frameRate = JsonUtil.getInt(data, "frameRate");

		Skeleton skeleton = new Skeleton();
		skeleton.name = JsonUtil.getAttribute(data, "name");
		JSONArray armatures = JsonUtil.getArray(data, "armature");

		int l = armatures.length();
		for (int i = 0; i < l; i++) {
			Armature armature = this.parseArmature(
					(JSONObject)JsonUtil.get(armatures, i),
					skeleton,
					frameRate,
					true
			);

			skeleton.addArmature(armature);
		}

		return skeleton;
	}

	public Armature parseArmature(JSONObject data, Skeleton skeleton, int frameRate, boolean computeTransforms) {
		Armature armature = new Armature();
		armature.name = JsonUtil.getAttribute(data, "name");
		JSONArray bones = JsonUtil.getArray(data, "bone");

		int l = bones.length();
		for (int i = 0; i < l; i++) {
			JSONObject jsonObject = (JSONObject)JsonUtil.get(bones, i);
			Bone bone = parseBone(jsonObject, computeTransforms);
			armature.addBone(bone);
		}

		// Armature slots are also read from the skin's slot list, but they carry only name and
		// parent; they get displays only when applySkin copies them from the skin.
		JSONArray slots = JsonUtil.getArray(JsonUtil.getJson(data, "skin"), "slot");
		l = slots.length();
		for (int i = 0; i < l; i++) {
			JSONObject jsonObject = (JSONObject)JsonUtil.get(slots, i);
			Slot slot = parseSlot(jsonObject);
			armature.addSlot(slot);
		}

		Skin skin = parseSkin(JsonUtil.getJson(data, "skin"), skeleton);
		armature.setSkin(skin);

		// Animations are parsed after bones, slots and skin, and each one receives the armature.
		JSONArray animations = JsonUtil.getArray(data, "animation");

		l = animations.length();
		for (int i = 0; i < l; i++) {
			JSONObject jsonObject = (JSONObject)JsonUtil.get(animations, i);
			Animation animation = parseAnimation(jsonObject, armature, frameRate, computeTransforms);
			armature.addAnimation(animation);
		}

		return armature;
	}

	private static Bone parseBone(JSONObject data, boolean computeTransforms) {
		Bone bone = new Bone();
		bone.name = JsonUtil.getAttribute(data, "name");
		bone.parent = JsonUtil.getAttribute(data, "parent");
		bone.length = JsonUtil.getInt(data, "length");
		// Both flags default to true when absent, which overrides the Bone constructor's default
		// of false for inheritScale.
		bone.inheritRotation = JsonUtil.getBoolean(data, "inheritRotation", true);
		bone.inheritScale = JsonUtil.getBoolean(data, "inheritScale", true);
		JSONObject jsonTransformData = JsonUtil.getJson(data, "transform");

		parseTransform(jsonTransformData, bone.localTransform);
		// With computeTransforms the world transform starts as a copy of the local one.
		if(computeTransforms) {
			bone.worldTransform.copyFrom(bone.localTransform);
		}

		return bone;
	}

	private static Slot parseSlot(JSONObject data) {
		Slot slot = new Slot();
		slot.name = JsonUtil.getAttribute(data, "name");
		slot.parent = JsonUtil.getAttribute(data, "parent");
		return slot;
	}

	private static Skin parseSkin(JSONObject data, Skeleton skeleton) {
		Skin skin = new Skin();
		skin.name = JsonUtil.getAttribute(data, "name");
		JSONArray slots = JsonUtil.getArray(data, "slot");

		int l = slots.length();
		for (int i = 0; i < l; ++i) {
			JSONObject jsonObject = (JSONObject)JsonUtil.get(slots, i);
			Slot slot = parseSkinSlot(jsonObject, skeleton);
			skin.addSlot(slot);
		}

		return skin;
	}

	private static Slot parseSkinSlot(JSONObject data, Skeleton skeleton) {
		Slot slot = new Slot();
		slot.name = JsonUtil.getAttribute(data, "name");
		slot.parent = JsonUtil.getAttribute(data, "parent");

		JSONArray displays = JsonUtil.getArray(data, "display");
		int l = displays.length();

		// Every display is registered in the skeleton, but the slot keeps only the last one; with
		// no displays, slot.display stays null.
		for (int i = 0; i < l; ++i) {
			JSONObject displayData = (JSONObject)JsonUtil.get(displays, i);
			slot.display = parseDisplay(displayData, skeleton);
		}

		return slot;
	}

	private static Display parseDisplay(JSONObject data, Skeleton skeleton) {
		Display display = new Display();
		display.name = JsonUtil.getAttribute(data, "name");
		display.type = JsonUtil.getAttribute(data, "type");
		// Replaces the pivot created by the Display constructor before parseTransform fills it.
		display.pivot = new Point();

		JSONObject transformObject = JsonUtil.getJson(data, "transform");
		SkeletonParser.parseTransform(transformObject, display.transform, display.pivot);

		skeleton.addDisplay(display);

		return display;
	}

	private static void parseTransform(JSONObject data, Transform transform) {
		SkeletonParser.parseTransform(data, transform, null);
	}

	public static Animation parseAnimation(JSONObject data, Armature armature, int frameRate, boolean computeTransforms) {
		Animation animation = new Animation();
		animation.name = JsonUtil.getAttribute(data, "name");
		animation.frameRate = frameRate;

		float duration = JsonUtil.getFloat(data, "duration");
		// Duration is scaled by 1000/frameRate and rounded; for example, 36 at frameRate 24 gives
		// 36000/24 = 1500.
		animation.duration = Math.round((duration * 1000.0f) / frameRate);
		// Loop defaults to 1 here, although the constructor sets 0.
		animation.loop = JsonUtil.getInt(data, "loop", 1);
		animation.scale = JsonUtil.getInt(data, "scale", 1);
		animation.enabled = true;

		JSONArray frames = JsonUtil.getArray(data, "frame");
		// A missing frame array gives zero animation frames.
		int l = (frames==null) ? 0 : frames.length();

		for (int i = 0; i < l; ++i) {
			JSONObject jsonObject = (JSONObject)JsonUtil.get(frames, i);
			TransformFrame frame = parseTransformFrame(jsonObject, frameRate, computeTransforms);
			animation.addFrame(frame);
		}

		// Runs after the frames are added and the duration is set, because the last frame's length
		// is taken from animation.duration.
		SkeletonParser.computeFrameTimes(data, animation);

		int minDuration = animation.duration;
		JSONArray timelines = JsonUtil.getArray(data, "timeline");
		l = timelines.length();
		for (int i = 0; i < l; ++i) {
			JSONObject jsonObject = (JSONObject)JsonUtil.get(timelines, i);

			// Each timeline entry yields both a bone timeline and a slot timeline with the same
			// name, built from the same frame array.
			BoneTimeline boneTimeline = parseBoneTimeline(jsonObject, animation.duration, frameRate, computeTransforms);
			ArrayList boneTimelineFrames = boneTimeline.getFrames();
			// A bone timeline needs at least one frame, because its last frame is read here; with
			// none, get(-1) throws IndexOutOfBoundsException.
			minDuration = Math.min(minDuration, ((Frame)boneTimelineFrames.get(boneTimelineFrames.size()-1)).duration);
			animation.addBoneTimeline(boneTimeline);

			SlotTimeline slotTimeline = parseSlotTimeline(jsonObject, animation.duration, frameRate, computeTransforms);
			ArrayList slotTimelineFrames = slotTimeline.getFrames();
			// Slot timelines with no frames are dropped and do not affect minDuration.
			if (slotTimelineFrames.size() > 0) {
				minDuration = Math.min(minDuration, ((Frame)slotTimelineFrames.get(slotTimelineFrames.size()-1)).duration);
				animation.addSlotTimeline(slotTimeline);
			}
		}

		ArrayList animationFrames = animation.getFrames();
		// minLastFrameDuration is the shortest last-frame duration among the animation's own frames
		// and its kept timelines, capped at the animation duration.
		animation.minLastFrameDuration = (animationFrames.size() == 0) ? minDuration : Math.min(minDuration, ((Frame)animationFrames.get(animationFrames.size()-1)).duration);
		// Runs only after all timelines and minLastFrameDuration are set.
		AnimationUpdater.applyTransforms(animation, armature, computeTransforms);

		return animation;
	}

	private static SlotTimeline parseSlotTimeline(JSONObject data, int duration, int frameRate, boolean computeTransforms) {
		SlotTimeline timeline = new SlotTimeline();
		timeline.name = JsonUtil.getAttribute(data, "name");

		timeline.scale = JsonUtil.getFloat(data, "scale", 1.0f);
		timeline.offset = JsonUtil.getFloat(data, "offset", 0.0f);
		// Set before computeFrameTimes, which stretches the last frame to this duration.
		timeline.duration = duration;

		JSONArray frames = JsonUtil.getArray(data, "frame");
		int l = frames.length();
		for (int i = 0; i < l; ++i) {
			JSONObject frameObject = (JSONObject)JsonUtil.get(frames, i);
			DisplayFrame frame = parseDisplayFrame(frameObject, frameRate, computeTransforms);
			timeline.addFrame(frame);
		}

		SkeletonParser.computeFrameTimes(data, timeline);

		return timeline;
	}

	private static DisplayFrame parseDisplayFrame(JSONObject data, int frameRate, boolean computeTransforms) {
		DisplayFrame frame = new DisplayFrame();
		parseFrameFields(data, frame, frameRate);

		// The JSON stores a hide flag, so visible is its negation, which defaults to visible.
		frame.visible = !JsonUtil.getBoolean(data, "hide", false);
		frame.displayIndex = JsonUtil.getInt(data, "displayIndex");
		return frame;
	}

	private static BoneTimeline parseBoneTimeline(JSONObject data, int duration, int frameRate, boolean computeTransforms) {
		BoneTimeline timeline = new BoneTimeline();
		timeline.name = JsonUtil.getAttribute(data, "name");
		timeline.scale = JsonUtil.getFloat(data, "scale", 1.0f);
		timeline.offset = JsonUtil.getFloat(data, "offset", 0.0f);
		timeline.pivot.x = JsonUtil.getFloat(data, "pX", 0.0f);
		timeline.pivot.y = JsonUtil.getFloat (data, "pY", 0.0f);

		// Every timeline shares the animation's duration, so each last frame ends at the same
		// time.
		timeline.duration = duration;

		JSONArray frames = JsonUtil.getArray(data, "frame");
		int l = frames.length();
		for (int i = 0; i < l; ++i) {
			JSONObject frameObject = (JSONObject)JsonUtil.get(frames, i);
			TransformFrame frame = parseTransformFrame(frameObject, frameRate, computeTransforms);
			timeline.addFrame(frame);
		}

		SkeletonParser.computeFrameTimes(data, timeline);

		return timeline;
	}

	private static TransformFrame parseTransformFrame(JSONObject data, int frameRate, boolean computeTransforms) {
		TransformFrame frame = new TransformFrame();
		parseFrameFields(data, frame, frameRate);

		frame.visible = !JsonUtil.getBoolean(data, "hide", false);

		JSONObject transformObject = JsonUtil.getJson(data, "transform");
		SkeletonParser.parseTransform(transformObject, frame.transform, frame.pivot);
		if (computeTransforms) {
			// baseTransform keeps the parsed values, and it is filled only when computeTransforms
			// is set.
			frame.baseTransform.copyFrom(frame.transform);
		}

		frame.scaleOffset.x = JsonUtil.getFloat(data, "scXOffset", 0.0f);
		frame.scaleOffset.y = JsonUtil.getFloat (data, "scYOffset", 0.0f);

		return frame;
	}

	/**
	 * Assigns cumulative start times and makes the last frame run to timeline.duration. For
	 * example, durations 100, 200 and 300 in a timeline 1000 long start at 0, 100 and 300, and the
	 * last frame becomes 700 long. Earlier frames keep their parsed durations.
	 */
	private static void computeFrameTimes(JSONObject data, Timeline timeline) {
		ArrayList frames = timeline.getFrames();
		int l = frames.size();
		int startTime = 0;
		Frame lastFrame = null;

		for (int i = 0; i < l; i++) {
			lastFrame = (Frame)frames.get(i);
			lastFrame.startTime = startTime;
			startTime += lastFrame.duration;
		}

		// the last frame lasts until the end of the timeline
		if (lastFrame != null) {
			lastFrame.duration = timeline.duration - lastFrame.startTime;
		}
	}

	private static void parseFrameFields(JSONObject data, Frame frame, int frameRate) {
		// Truncates rather than rounds, unlike the animation duration; for example, 1 at frameRate
		// 24 gives 41 here but 42 for an animation. With frameRate 0 the float division is
		// infinite, and the cast yields Integer.MAX_VALUE for a positive duration.
		frame.duration = (int)((1000.0f * JsonUtil.getFloat(data, "duration")) / frameRate);
		frame.action = JsonUtil.getAttribute(data, "action");
		frame.event = JsonUtil.getAttribute(data, "event");
	}

	private static void parseTransform(JSONObject transformObject, Transform transform, Point pivot) {
		// A missing transform object leaves transform and pivot unchanged.
		if (transformObject == null) return;
		if (transform != null) {
			transform.x = JsonUtil.getFloat(transformObject, "x", 0.0f);
			transform.y = JsonUtil.getFloat(transformObject, "y", 0.0f);
			// degrees to radians
			transform.rotation = JsonUtil.getFloat(transformObject, "skX", 0.0f) * 0.017453292f;
			// skX feeds rotation and skY feeds skew.
			transform.skew = JsonUtil.getFloat(transformObject, "skY", 0.0f) * 0.017453292f;
			// Scales default to 1, while position and angles default to 0.
			transform.scaleX = JsonUtil.getFloat(transformObject, "scX", 1.0f);
			transform.scaleY = JsonUtil.getFloat(transformObject, "scY", 1.0f);
		}

		if (pivot != null) {
			pivot.x = JsonUtil.getFloat(transformObject, "pX");
			pivot.y = JsonUtil.getFloat(transformObject, "pY");
		}
	}

	private static SkeletonParser instance;

	public static SkeletonParser getInstance() {
		// Created lazily on the first call and reused afterwards.
		if (instance == null) instance = new SkeletonParser();
		return instance;
	}
}
