package yo.lib.town.house;

import java.util.ArrayList;

import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;

/**
 * A house over its content clip: the rooms behind its windows.
 */
public abstract class House {
	protected DisplayObjectContainer myDob;
	protected ArrayList<Room> myRooms = new ArrayList<>();

	public House(DisplayObjectContainer dob) {
		myDob = dob;
	}

	/**
	 * The room's window is the content child named after it.
	 */
	public void addRoom(Room room) {
		// A missing window is logged, not fatal; the room is still added, with a null window.
		room.window = myDob.getChildByName(room.windowName);
		if (room.window == null)
			rs.lib.D.severe("House.addRoom(), window not found: " + room.windowName);
		myRooms.add(room);
	}

	public ArrayList<Room> getRooms() {
		return myRooms;
	}

	public void dispose() {
		// After dispose, myDob is null, so no further calls can use the content.
		myRooms.clear();
		myDob = null;
	}

	public abstract void setPlay(boolean value);

	public abstract void setRealHour(float hour);

	public abstract void updateLight(float[] ct, float[] airCt, float luminance);

	public abstract DisplayObject getSnowMc();
}
