/*
 * Builds a playable AnimationRoot from a named armature in a Skeleton library. build looks up the
 * armature, creates a root over a fresh container and hands the armature's animations to the
 * root's playback controller. It then creates one item per bone and attaches one sprite node per
 * slot, and runs a zero-length update so each item applies its transform before first use. Display
 * objects come from spriteTree under keys built from namePrefix and the display name. setLibrary
 * must be called before build, and createRoot and createNode are protected hooks that a subclass
 * can override.
 */
package app.anim;

import app.anim.model.Armature;
import app.anim.model.Bone;
import app.anim.model.Skeleton;
import app.anim.model.Slot;

import java.util.ArrayList;

import rs.lib.D;
import rs.lib.event.EventDispatcher;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Util;
import rs.lib.texture.SpriteTree;

public class AnimationBuilder extends EventDispatcher {
	public SpriteTree spriteTree;
	public String namePrefix;
	protected Skeleton library = null;
	public float scale = 1f;

	public void disposeLibrary(Boolean dispose) {
	if (dispose)
		library.dispose();
		library = null;
	}

	public void setLibrary(Skeleton skeleton) {
		library = skeleton;
	}

	protected void addItems(AnimationRoot root) {
		// Bones are walked in list order. A parent name that the armature cannot resolve is
		// cleared to null before the item is attached.
		ArrayList bones = root.getClipDef().getBones();
		for (int i = 0, n = bones.size(); i < n; i++) {
			Bone bone = (Bone) bones.get(i);
			AnimationItem item = AnimationItem.fromDefinition(bone);
			String parentName = bone.parent;
			if (parentName != null
					&& root.getClipDef().findBone(parentName) == null) {
				parentName = null;
			}
			root.attachItem(item, parentName, true);
		}

	}

	protected AnimationRoot createRoot() {
		return new AnimationRoot(new DisplayObjectContainer());
	}

	protected SpriteNode createNode() {
		SpriteNode ret = new SpriteNode();
		// Each node takes the builder's scale, which SpriteNode.applyTransform multiplies into
		// every translation.
		ret.scale = scale;
	return ret;
	}

	public AnimationRoot build(String clipName) {
		// Returns null when the armature name is not in the library.
		Armature clip = this.library.findArmature(clipName);
		if (clip == null)
			return null;
		AnimationRoot ret = createRoot();
		ret.clipName = clip.name;
		ret.clipDef = clip;
		ret.getPlayback().setClips(clip.getAnimations());
		// Items must exist before displays, because attachDisplays finds each slot's item by the
		// slot's parent bone name.
		addItems(ret);
		attachDisplays(ret);
		ret.update(0.0f);
		return ret;
	}

	/**
	 * Slots whose parent bone has no item are skipped. A display object that cannot be loaded is
	 * skipped: its slot's node keeps no rendered object, and the slots after it are attached.
	 */
	private void attachDisplays(AnimationRoot root) {
		root.getClipDef().applySkin();
	ArrayList slots = root.getClipDef().getSlots();
		for (int i = 0, n = slots.size(); i < n; i++) {
			Slot slot = (Slot) slots.get(i);
			AnimationItem item = root.findItem(slot.parent);
			if (item == null)
				continue;
			SpriteNode node = createNode();
			node.setSlot(slot);
			item.setNode(node);
		DisplayObject object = loadDisplayObject(slot.display.name);
			if (object == null)
				continue;
			node.setRenderedObject(object);
		}

	}

	private DisplayObject loadDisplayObject(String displayName) {
	// For example, prefix "hero" and display "arm" give the key "hero/arm".
	String key = namePrefix + "/" + displayName;
	DisplayObject ret = spriteTree.buildDobForKey(key);
		if (ret == null) {
		D.severe("dob not found, key=" + key + ", skipped");
			ret = null;
		} else {
			// Each object gets its own fresh matrix, because SpriteNode.applyTransform writes in
			// place into the array returned by getCustomTransform.
			ret.setCustomTransform(Util.createMat3x3());
			ret.name = displayName;
		}
		return ret;
	}
}
