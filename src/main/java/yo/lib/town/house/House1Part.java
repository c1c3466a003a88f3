package yo.lib.town.house;

import rs.lib.pixi.DisplayObjectContainer;

/**
 * The pizzeria of the town's first house line: the shop below, living rooms above.
 */
public class House1Part extends SimpleHousePart {
	public Door door;

	public House1Part(String id) {
		super(id, 300);
	}

	@Override
	protected void doAddRooms() {
		door = new Door((DisplayObjectContainer) getContentDob().getChildByName("door"));
		myHouse.addRoom(new Room(2, "shop", 11, 23));
		myHouse.addRoom(new Room(1, "w1"));
		myHouse.addRoom(new Room(1, "w2"));
	}
}
