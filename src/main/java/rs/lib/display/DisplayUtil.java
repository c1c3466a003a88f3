package rs.lib.display;

import rs.lib.actor.Actor2d;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Point;

/**
 * Moves a point between a display object's space and the root's, through the positions and scales
 * of the object and its parents (rotation is not taken into account); an actor's is its display x.
 */
public class DisplayUtil {
	/**
	 * Puts the child in the container when nested is true, takes it out otherwise.
	 */
	public static void nest(DisplayObjectContainer container, DisplayObject child, boolean nested) {
		// Nothing happens when the child is already where nested asks.
		if (nested && child.parent != container)
			container.addChild(child);
		else if (!nested && child.parent == container)
			container.removeChild(child);
	}

	public static Point localToGlobal(DisplayObject dob, Point p) {
		for (DisplayObject d = dob; d != null; d = d.parent) {
			// Includes dob's own scale and position; p is changed in place. E.g. 3 in a child at
			// 10, scale 2, under a parent at 5 gives 21.
			p.x = p.x * d.getScaleX() + x(d);
			p.y = p.y * d.getScaleY() + d.getY();
		}
		return p;
	}

	public static Point globalToLocal(DisplayObject dob, Point p) {
		if (dob == null)
			return p;
		// Undone from the root down, reversing localToGlobal.
		globalToLocal(dob.parent, p);
		p.x = (p.x - x(dob)) / dob.getScaleX();
		p.y = (p.y - dob.getY()) / dob.getScaleY();
		return p;
	}

	private static float x(DisplayObject d) {
		// An actor's getX is ground x, so its display x is used.
		return d instanceof Actor2d ? ((Actor2d) d).getDobX() : d.getX();
	}
}
