package yo.lib.landscape.town;

import rs.lib.pixi.DisplayObjectContainer;

import yo.lib.stage.landscape.LandscapePart;
import yo.lib.town.house.Door;

/**
 * A house of the town; its door is the content child "door".
 */
public class TownHousePart extends LandscapePart {
	public Door door;

	public TownHousePart(String name) {
		super(name);
	}

	@Override
	protected void doAttach() {
		door = new Door((DisplayObjectContainer) getContentDob().getChildByName("door"));
	}
}
