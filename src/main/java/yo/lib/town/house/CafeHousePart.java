package yo.lib.town.house;

import rs.lib.pixi.DisplayObjectContainer;

/**
 * The cafe of the town's first house line: the shop below, living rooms above.
 */
public class CafeHousePart extends SimpleHousePart {
	public Door door;

	public CafeHousePart(String id) {
		super(id, 300);
	}

	@Override
	protected void doAddRooms() {
		door = new Door((DisplayObjectContainer) getContentDob().getChildByName("door"));
		myHouse.addRoom(new Room(2, "shop", 8, 22));
		myHouse.addRoom(new Room(1, "w1"));
		myHouse.addRoom(new Room(1, "w2"));
	}
}
