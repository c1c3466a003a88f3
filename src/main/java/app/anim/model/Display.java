/*
 * Named, typed display with its own transform and pivot point.
 */
package app.anim.model;

import rs.lib.pixi.Point;

public final class Display {
	public String name;
	public String type;
	public Transform transform;
	public Point pivot;

	public Display() {
		transform = new Transform();
		pivot = new Point();
	}
}
