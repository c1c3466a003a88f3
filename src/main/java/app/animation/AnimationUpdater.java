/*
 * Rewrites an animation's bone frames in place as offsets from each bone's local transform, but
 * only when additive mode is requested. The additive pass walks the armature's bones, looks up
 * timelines by bone name, converts each bone-timeline frame in order and marks touched timelines
 * active. Order matters because each frame is unwrapped against its already-converted predecessor.
 */
package app.animation;

import app.anim.model.Animation;
import app.anim.model.Armature;
import app.anim.model.Bone;
import app.anim.model.Slot;
import app.anim.model.TransformFrame;

import java.util.ArrayList;

import rs.lib.util.RsUtil;

/**
* Animation updater
* */
public final class AnimationUpdater {
	/**
	 * When hasAddMode is false nothing happens and frames stay untouched.
	 */
	public static void applyTransforms(Animation animation, Armature armature, boolean hasAddMode) {
		if (hasAddMode) {
			applyAddMode(animation, armature);
			return;
		}
	}

	/**
	 * Uses only the frame's transform and base transform; the other arguments are ignored.
	 */
	private static void applyBaseTransform(Animation animation, Armature armature, Bone currentBone, TransformFrame currentFrame) {
		currentFrame.transform.combine(currentFrame.baseTransform);
	}

	private static void applyAddMode(Animation animation, Armature armature) {
	
		var skin = armature.getSkin();		
		ArrayList bones = armature.getBones();
		var slots =  skin != null ? armature.getSlots() : null;	
		
		for (int i = 0, len = bones.size(); i < len; i++) {
			Bone bone = (Bone) bones.get(i);
			// Both timelines are keyed by the bone's name.
			var boneTimeline = animation.findBoneTimeline(bone.name);
			var slotTimeline = animation.findSlotTimeline(bone.name);
			if(boneTimeline == null && slotTimeline == null) 
				continue;
			
			
			if(slots != null) {
				var slot = (Slot)null;
				for (int k = 0, n = slots.size(); k < n; k++) {
					slot = (Slot)slots.get(k);
					if( RsUtil.equal(slot.parent, bone.name)) break;					
				}
			}
			
			var boneFrames = 	boneTimeline.getFrames();
			var slotFrames = 	slotTimeline != null  ? slotTimeline.getFrames() : null;
			var frameCount = boneFrames.size();
			TransformFrame currentFrame = null;
			for (int j = 0; j < frameCount; j++) {
				currentFrame = (TransformFrame)boneFrames.get(j);
				applyBaseTransform(animation, armature, bone, currentFrame);
				
				// Make the frame relative to the bone's local transform
				currentFrame.transform.x -= bone.localTransform.x;
				currentFrame.transform.y -= bone.localTransform.y;
				currentFrame.transform.rotation -= bone.localTransform.rotation;
				currentFrame.transform.skew -= bone.localTransform.skew;
				
				// Scale is made relative by ratio, not difference, so a frame scale of 2 over a
				// bone scale of 0.5 becomes 4.
				currentFrame.transform.scaleX /= bone.localTransform.scaleX;
				currentFrame.transform.scaleY /= bone.localTransform.scaleY;
							
				if(j > 0) {
					// Keep rotation continuous with the previous frame (shortest path)
					var prevFrame = (TransformFrame)boneFrames.get(j - 1);					
					// Example: previous rotation 3.0 and raw -3.0 give a difference of -6.0, which
					// wraps to about 0.283, so the result is about 3.283.
					currentFrame.transform.rotation = prevFrame.transform.rotation + AngleUtil.wrapAngle(currentFrame.transform.rotation - prevFrame.transform.rotation);
					currentFrame.transform.skew = prevFrame.transform.skew + AngleUtil.wrapAngle(currentFrame.transform.skew - prevFrame.transform.skew);
				}
			}
			
			if(slotFrames != null) {
				slotTimeline.active = true;
			}
			// Set only after all of this bone's frames are converted.
			boneTimeline.active = true;
		}
	}
}
