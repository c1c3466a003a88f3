/*
 * Groups the bones, slots, skin and animations of one armature. Bones and slots throw on a
 * duplicate instance, while a repeated animation is ignored. applySkin copies each skin slot's
 * display onto the armature slot with the same name, so the skin must be set first. dispose
 * releases every child and nulls the lists.
 */
package app.anim.model;

import java.util.ArrayList;

import rs.lib.util.RsUtil;

public final class Armature {
	public String name;
	private ArrayList bones;
	private ArrayList slots;
	private ArrayList animations;
	private Skin skin;

	public Armature() {
		this.bones = new ArrayList();
		this.slots = new ArrayList();
		this.animations = new ArrayList();
	}

	public void dispose() {
		int l = this.bones.size();
		int i = 0;
		for (; i < l; ++i) {
			((Bone)this.bones.get(i)).dispose();
		}

		// dispose requires a skin to have been set; with none, this line throws
		// NullPointerException.
		this.skin.dispose();
		this.skin = ((Skin)(null));

		l = this.slots.size();
		for (i = 0; i < l; ++i) {
			((Slot)this.slots.get(i)).dispose();
		}

		l = this.animations.size();
		for (i = 0; i < l; ++i) {
			((Animation)this.animations.get(i)).dispose();
		}

		this.bones.clear();
		this.slots.clear();
		this.animations.clear();

		this.bones = ((ArrayList)(null));
		this.slots = ((ArrayList)(null));
		this.animations = ((ArrayList)(null));
	}

	public Bone findBone(String boneName) {
		int l = this.bones.size();
		for (int i = 0; i < l; ++i) {
			Bone bone = (Bone)this.bones.get(i);
			if (RsUtil.equal(bone.name,boneName)) {
				return bone;
			}
		}

		return null;
	}

	public void addAnimation(Animation animation) {
		if (animation == null) throw new RuntimeException("ArgumentError");
		if (this.animations.indexOf(animation) < 0) this.animations.add(animation);
	}

	public void addBone(Bone bone) {
		if (bone == null) throw new RuntimeException("ArgumentError");
		if (this.bones.indexOf(bone) >= 0) throw new RuntimeException("ArgumentError");
		this.bones.add(bone);
	}

	public void addSlot(Slot slot) {
		if (slot == null) throw new RuntimeException("ArgumentError");
		if (this.slots.indexOf(slot) >= 0) throw new RuntimeException("ArgumentError");
		this.slots.add(slot);
	}

	public void setSkin(Skin skin) {
		this.skin = skin;
	}

	public void applySkin() {
		ArrayList skinSlots = this.skin.getSlots();
		int l = skinSlots.size();
		for (int i = 0; i < l; ++i) {
			Slot slot = this.findSlot(((Slot)skinSlots.get(i)).name);
			// Skin slots with no armature slot of that name are skipped; a skin slot with a null
			// name lands on the first armature slot, through findSlot.
			if (slot != null) slot.display = ((Slot)skinSlots.get(i)).display;
		}
	}

	public Slot findSlot(String slotName) {
		// without a name the first slot is returned
		if (slotName == null && this.slots.size() > 0) return ((Slot)this.slots.get(0));

		int l = this.slots.size();
		for (int i = 0; i < l; ++i) {
			Slot slot = (Slot)this.slots.get(i);
			if (RsUtil.equal(slot.name,slotName)) {
				return slot;
			}
		}

		// Reached when nothing matches, and also when slotName is null and the list is empty.
		return null;
	}

	public Skin getSkin() {
		return this.skin;
	}

	/**
	 * Returns the field itself, so changes made by callers alter this armature directly.
	 */
	public ArrayList getBones() {
		return this.bones;
	}

	public ArrayList getAnimations() {
		return this.animations;
	}

	public ArrayList getSlots() {
		return this.slots;
	}
}
