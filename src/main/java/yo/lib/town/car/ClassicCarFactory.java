package yo.lib.town.car;

import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;

import yo.lib.town.street.StreetLife;

/**
 * Cars of the "car" art in the land's sprite tree, with a body of a random colour.
 */
public class ClassicCarFactory {
	private static final int[] COLORS = {0xffffff, 0x222222, 0x888888, 0xb02020, 0x2040a0, 0x306030, 0xe0c030};
	private StreetLife myStreetLife;

	public ClassicCarFactory(StreetLife streetLife) {
		myStreetLife = streetLife;
	}

	public Car randomise() {
		// Builds a fresh art tree on each call. It must be a container with a "body" child.
		DisplayObjectContainer art = (DisplayObjectContainer) myStreetLife.landscape.getLand().spriteTree.buildDobForKey("car");
		DisplayObject body = art.getChildByName("body");
		// The index is always in range because Math.random is below 1.
		body.setColorLight(COLORS[(int) (Math.random() * COLORS.length)]);
		// The new car is already in the street life's cars and container.
		return new Car(myStreetLife, art);
	}
}
