package yo.lib.town.house;

import rs.lib.pixi.DisplayObjectContainer;

/**
 * The shoe store of the town's first house line: the shop below, living rooms above.
 */
public class House6Part extends SimpleHousePart {
	public Door door;

	public House6Part(String id) {
		super(id, 300);
	}

	@Override
	protected void doAddRooms() {
		door = new Door((DisplayObjectContainer) getContentDob().getChildByName("door"));
		myHouse.addRoom(new Room(2, "shop", 10, 20));
		myHouse.addRoom(new Room(1, "w1"));
		myHouse.addRoom(new Room(1, "w2"));
	}
}
