package yo.lib.town.house;

import rs.lib.pixi.DisplayObjectContainer;

/**
 * The fine-foods store of the town's first house line: the shop below, living rooms above.
 */
public class House5Part extends SimpleHousePart {
	public Door door;

	public House5Part(String id) {
		super(id, 300);
	}

	@Override
	protected void doAddRooms() {
		door = new Door((DisplayObjectContainer) getContentDob().getChildByName("door"));
		myHouse.addRoom(new Room(2, "shop", 9, 21));
		myHouse.addRoom(new Room(1, "w1"));
		myHouse.addRoom(new Room(1, "w2"));
	}
}
