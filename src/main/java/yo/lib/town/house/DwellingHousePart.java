package yo.lib.town.house;

import rs.lib.pixi.DisplayObjectContainer;

/**
 * A dwelling house of the town's first house line, with three living rooms.
 */
public class DwellingHousePart extends SimpleHousePart {
	public Door door;

	public DwellingHousePart(String id) {
		super(id, 300);
	}

	@Override
	protected void doAddRooms() {
		// The content needs a "door" container. The door is built before the rooms.
		door = new Door((DisplayObjectContainer) getContentDob().getChildByName("door"));
		// Window names must match content children, or addRoom logs and the room has no window.
		myHouse.addRoom(new Room(1, "w1"));
		myHouse.addRoom(new Room(1, "w2"));
		myHouse.addRoom(new Room(1, "w3"));
	}
}
