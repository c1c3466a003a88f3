package yo.lib.town.house;

import rs.lib.pixi.DisplayObject;

/**
 * A room behind one window of the house content. Type 1 is a living room, 2 a shop, which keeps
 * its fixed wake and sleep hours.
 */
public class Room {
	public final int type;
	public final String windowName;
	public final RoomLight light = new RoomLight();
	/**
	 * Both stay 0 with the two-argument constructor.
	 */
	public float wakeTime;
	public float sleepTime;
	/**
	 * Set by House.addRoom; null when the window was not found.
	 */
	DisplayObject window;

	public Room(int type, String windowName) {
		this.type = type;
		this.windowName = windowName;
	}

	public Room(int type, String windowName, float wakeTime, float sleepTime) {
		this(type, windowName);
		this.wakeTime = wakeTime;
		this.sleepTime = sleepTime;
	}
}
