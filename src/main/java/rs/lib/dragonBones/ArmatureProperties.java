package rs.lib.dragonBones;

import rs.lib.pixi.Point;

/**
 * Where an armature's origin sits against its body's origin, in armature units.
 */
public class ArmatureProperties {
	public Point pivot;

	/**
	 * Keeps the point given, not a copy.
	 */
	public ArmatureProperties(Point pivot) {
		this.pivot = pivot;
	}
}
