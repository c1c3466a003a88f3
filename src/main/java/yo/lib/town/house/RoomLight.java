package yo.lib.town.house;

/**
 * When a room's light is on: while the ambient luminance is under the room's dark luminance and
 * the hour is between waking and sleeping (the sleep hour may be past midnight), or all the dark
 * time with no-sleep.
 */
public class RoomLight {
	public float luminanceDark;
	public float timeWake;
	public float timeSleep;
	public boolean noSleep;
	public boolean on;

	public void update(float hour, float luminance) {
		// With wake 22 and sleep 6, the light is on from 22 until 6. Equal wake and sleep hours
		// never light without noSleep.
		on = luminance < luminanceDark && (noSleep || (timeWake <= timeSleep
			? hour >= timeWake && hour < timeSleep
			: hour >= timeWake || hour < timeSleep));
	}
}
