/*
 * Ordered list of slots, each carrying a display, which Armature.applySkin copies onto the
 * armature's own slots by name; adding null or a duplicate instance throws.
 */
package app.anim.model;

import java.util.ArrayList;

public final class Skin {
	public String name;
	private ArrayList slots;

	public Skin() {
		this.slots = new ArrayList();
	}

	public void dispose() {
		int l = this.slots.size();
		for (int i = 0; i < l; i++) {
			((Slot)this.slots.get(i)).dispose();
		}

		this.slots.clear();
		this.slots = null;
	}

	public void addSlot(Slot slot) {
		if (slot == null) throw new RuntimeException("ArgumentError");
		if (this.slots.indexOf(slot) != -1) throw new RuntimeException("ArgumentError");
		this.slots.add(slot);
	}

	public ArrayList getSlots() {
		return this.slots;
	}
}
