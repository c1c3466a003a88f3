package yo.lib.town.house;

import rs.lib.color.CtvUtil;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import yo.lib.stage.landscape.Landscape;

/**
 * A house whose content holds a "body", a window per room (shown, in the "light" colour
 * transform, while the room's light is on) and maybe a "snow" clip.
 */
public class SimpleHouse extends House {
	private float[] myCt = CtvUtil.createVector();
	private float[] myAirCt = CtvUtil.createVector();
	/**
	 * NaN until the first updateLight. A comparison with NaN is false, so no room light turns on
	 * before then.
	 */
	private float myLuminance = Float.NaN;
	private float myRealHour;

	public SimpleHouse(DisplayObjectContainer dob, Landscape landscape) {
		super(dob);
	}

	@Override
	public void setPlay(boolean value) {
		// nothing in a simple house moves
	}

	@Override
	public void setRealHour(float hour) {
		myRealHour = hour;
		updateRooms();
	}

	/**
	 * The transforms are copied: the caller reuses its arrays.
	 */
	@Override
	public void updateLight(float[] ct, float[] airCt, float luminance) {
		// ct and airCt must be at least as long as this house's vectors.
		System.arraycopy(ct, 0, myCt, 0, myCt.length);
		System.arraycopy(airCt, 0, myAirCt, 0, myAirCt.length);
		myLuminance = luminance;
		DisplayObject body = myDob.getChildByName("body");
		if (body != null)
			body.setColorTransform(myCt);
		updateRooms();
	}

	@Override
	public DisplayObject getSnowMc() {
		return myDob.getChildByName("snow");
	}

	private void updateRooms() {
		// Every room's light is updated, even for a room without a window.
		for (Room room : myRooms) {
			room.light.update(myRealHour, myLuminance);
			if (room.window == null)
				continue;
			room.window.setVisible(room.light.on);
			// Every window gets the air transform, whether it is shown or hidden.
			room.window.setColorTransform(myAirCt);
		}
	}
}
