package yo.lib.town.house;

import rs.lib.pixi.DisplayObjectContainer;

/**
 * A dwelling house of the town's first house line.
 */
public class House4Part extends SimpleHousePart {
	public Door door;

	public House4Part(String id) {
		super(id, 300);
	}

	@Override
	protected void doAddRooms() {
		door = new Door((DisplayObjectContainer) getContentDob().getChildByName("door"));
		myHouse.addRoom(new Room(1, "w1"));
		myHouse.addRoom(new Room(1, "w2"));
		myHouse.addRoom(new Room(1, "w3"));
	}
}
