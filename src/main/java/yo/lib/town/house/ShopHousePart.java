package yo.lib.town.house;

import rs.lib.pixi.DisplayObjectContainer;

/**
 * A house of the town's first house line with a shop below, open from opens to closes, and living
 * rooms above.
 */
public class ShopHousePart extends SimpleHousePart {
	public Door door;
	/**
	 * Open and close hours, passed on as the shop room's wake and sleep times.
	 */
	private final int myOpens;
	private final int myCloses;

	public ShopHousePart(String id, int opens, int closes) {
		super(id, 300);
		myOpens = opens;
		myCloses = closes;
	}

	@Override
	protected void doAddRooms() {
		door = new Door((DisplayObjectContainer) getContentDob().getChildByName("door"));
		// The shop room is added first, ahead of the living rooms.
		myHouse.addRoom(new Room(2, "shop", myOpens, myCloses));
		myHouse.addRoom(new Room(1, "w1"));
		myHouse.addRoom(new Room(1, "w2"));
	}
}
