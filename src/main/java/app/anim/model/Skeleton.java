/*
 * Top-level container of armatures, plus a name-keyed map of every parsed display. Armatures are
 * found by a linear name scan, and a display replaces any earlier one with the same name in the
 * map. dispose disposes each armature, then empties and drops the map.
 */
package app.anim.model;

import java.util.ArrayList;
import java.util.HashMap;

import rs.lib.util.RsUtil;

public class Skeleton {
	public String name;
	private ArrayList armatures;
	private HashMap displaysByName;

	public Skeleton() {
		this.armatures = new ArrayList();
		this.displaysByName = new HashMap();
	}

	public void dispose() {
		int i = 0;
		int l = this.armatures.size();
		for (i = 0; i < l; ++i) {
			((Armature)this.armatures.get(i)).dispose();
		}

		this.armatures.clear();
		this.armatures = ((ArrayList)(null));

		this.clearDisplays();
		this.displaysByName = ((HashMap)(null));
	}

	public Armature findArmature(String armatureName) {
		int l = this.armatures.size();
		for (int i = 0; i < l; ++i) {
			Armature armature = (Armature)this.armatures.get(i);
			if (RsUtil.equal(armature.name,armatureName)) {
				return armature;
			}
		}

		return null;
	}

	public void addArmature(Armature armature) {
		if (armature == null) throw new RuntimeException("ArgumentError");
		// The same instance added twice throws; distinct armatures with equal names are both kept,
		// and findArmature returns the first.
		if (this.armatures.indexOf(armature) >= 0) throw new RuntimeException("ArgumentError");
		this.armatures.add(armature);
	}

	public void addDisplay(Display display) {
		this.displaysByName.put(display.name, display);
	}

	public void clearDisplays() {
		this.displaysByName.clear();
	}
}
