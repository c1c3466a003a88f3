/*
 * Builds a house from this part's content display object and keeps it in step with the stage
 * model: its rooms, the clock and the lighting. doAttach creates the house, adds a garland child
 * part when the content has a "garland" child, lets subclasses add rooms and then runs a full
 * update. Each stage model change then redoes everything when the delta is marked all, or
 * otherwise only the day, time or light pieces it flags. Room light schedules are rolled at most
 * once per stage day, keyed on myLastRandomizedDay, which is cleared on attach and on a location
 * switch to force a fresh roll.
 */
package yo.lib.town.house;

import java.util.ArrayList;
import java.util.Date;

import rs.lib.Range;
import rs.lib.astro.RiseSetTime;
import rs.lib.color.CtvUtil;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.time.TimeUtil;
import rs.lib.util.RandomUtil;

import yo.lib.model.location.LocationDelta;
import yo.lib.stage.landscape.LandscapePart;
import yo.lib.stage.landscape.parts.garland.GarlandPart;
import yo.lib.stage.model.YoStageModelDelta;

public class SimpleHousePart extends LandscapePart {
	/**
	 * Sun human-dark time, captured whenever the rooms are re-rolled for a new day.
	 */
	private RiseSetTime myCurrentHumanDark;
	/**
	 * Date of the last room roll; null forces the next reflectDay to roll again.
	 */
	private Date myLastRandomizedDay;
	protected House myHouse;
	protected GarlandPart myGarlandPart;
	/**
	 * Scratch vectors refilled by findColorTransform on every light update, so no vector is
	 * allocated per update; myTempCt is overwritten once more for the snow at the end of
	 * updateLight.
	 */
	private float[] myTempCt = CtvUtil.createVector();
	private float[] myTempAirCt = CtvUtil.createVector();
	/**
	 * Distance in meters, used both for pseudoZ and as the distance for every color transform
	 * lookup.
	 */
	private float myDistance;

	/**
	 * Each day, about 5% of living rooms get noSleep set.
	 */
	private static final float LIVING_ROOM_NO_SLEEP_CHANCE = 0.05f;
	/**
	 * Wake and sleep hours are drawn from these ranges and taken % 24, so a sleep draw of 24 or
	 * more wraps into the hours after midnight.
	 */
	private static final Range LIVING_WAKE_RANGE = new Range(6, 10);
	private static final Range LIVING_SLEEP_RANGE = new Range(20, 25);

	public SimpleHousePart (String id, float distance) {
		super(id);
		
		myDistance = distance;
	}

	@Override
	protected void doStart()
	{
		// Converts meters to pixels, e.g. 10 m at 20 pixels per meter gives a pseudoZ of 200.
		pseudoZ = myDistance * getLandscape().pixelsPerMeter;
	}
	
	@Override
	protected void doAttach ()
	{
		DisplayObjectContainer dob = getContentDob();
		
		// The house has to exist before addRooms and totalUpdate, because both work on its rooms.
		myHouse = new SimpleHouse(dob, getLandscape());
		myHouse.setPlay(isPlay());

		DisplayObjectContainer garlandMc = (DisplayObjectContainer)dob.getChildByName("garland");
		if (garlandMc != null) {
			myGarlandPart = new GarlandPart("garland");
			add(myGarlandPart);
		}

		addRooms();

		// Clearing the date makes the totalUpdate below roll the rooms again on every attach.
		myLastRandomizedDay = null;
		totalUpdate();
	}

	@Override
	protected void doDetach ()
	{
		if(myGarlandPart != null){
			remove(myGarlandPart);
			myGarlandPart = null;
		}
		myHouse.dispose();
	}

	@Override
	protected void doStageModelChange (YoStageModelDelta d)
	{
		if (d.all) {
			if (d.momentModelDelta != null) {
				LocationDelta loc = d.momentModelDelta.location;
				// A location switch clears the date so the rooms are rolled again even when the
				// new location is on the same day.
				if (loc != null && loc.switched) myLastRandomizedDay = null;
			}
			totalUpdate();
			return;
		}

		// Without the all flag, only the pieces the delta flags are refreshed.
		if (d.day) reflectDay();
		if (d.momentModelDelta != null && d.momentModelDelta.moment) reflectTime();
		if (d.light) updateLight();
	}

	@Override
	protected void doPlay (boolean value)
	{
		myHouse.setPlay(value);
	}

	private void addRooms ()
	{
		doAddRooms();
	}
	
	/**
	 * Hook for subclasses to add rooms to myHouse; it does nothing here.
	 */
	protected void doAddRooms ()
	{

	}

	private void totalUpdate ()
	{
		reflectDay();
		reflectTime();
		updateLight();
	}


	private void reflectDay ()
	{
		Date d = stageModel.getDay().getDate();
		// Returns early while the stage day is the day last rolled, so each room keeps its values
		// until the day changes.
		if (TimeUtil.getDayDelta(myLastRandomizedDay, d) == 0) return;

		myLastRandomizedDay = d;

		myCurrentHumanDark = stageModel.getDay().getSunHumanDarkTime();

		// Any room type other than 1 or 2 is only logged and keeps its previous light values.
		ArrayList roomList = myHouse.getRooms();
		int c = roomList.size();
		for (int i = 0; i < c; i++) {
			Room room = (Room)roomList.get(i);
			// type 1 is a living room, type 2 a shop
			if (room.type == 1) updateLivingRoomDarkAndSleep(room); else if (room.type == 2) updateShopRoomDarkAndSleep(room); else rs.lib.D.severe("Unexpected room type: " + room.type);
		}
	}

	private void updateLivingRoomDarkAndSleep (Room room)
	{
		RoomLight rl = room.light;

		randomizeRoomDark(room);

		rl.timeWake = RandomUtil.range(LIVING_WAKE_RANGE) % 24;
		rl.timeSleep = RandomUtil.range(LIVING_SLEEP_RANGE) % 24;
		rl.noSleep = Math.random() < LIVING_ROOM_NO_SLEEP_CHANCE;
	}

	private void updateShopRoomDarkAndSleep (Room room)
	{
		RoomLight rl = room.light;

		randomizeRoomDark(room);

		// Shops take fixed hours from the room and never touch noSleep, so it keeps whatever value
		// it already had.
		rl.timeWake = room.wakeTime;
		rl.timeSleep = room.sleepTime;
	}

	private void randomizeRoomDark (Room room)
	{
		// Math.random() is in [0, 1), so the result lies in (0.4, 0.7]; a draw of 0.5 gives 0.55.
		room.light.luminanceDark = (float)(0.7f - Math.random() * 0.3);
	}

	private void reflectTime ()
	{
		float localRealHour = stageModel.moment.getLocalRealHour();
		myHouse.setRealHour(localRealHour);
	}

	private void updateLight ()
	{
		// myTempCt gets the plain transform for this distance and myTempAirCt the "light" variant;
		// the house receives both.
		stageModel.findColorTransform(myTempCt, myDistance);
		stageModel.findColorTransform(myTempAirCt, myDistance, "light");
		float luminance = stageModel.light.findAmbientLightLuminance();
		boolean night = stageModel.light.isDarkForHuman();

		DisplayObject mc;
		// The awning always uses the plain transform.
		mc = getContentDob().getChildByName("awning");
		if (mc != null) mc.setColorTransform(myTempCt);

		mc = getContentDob().getChildByName("neon");
		// when it is dark for a human the neon takes the "light" transform
		if (mc != null) mc.setColorTransform(night ? myTempAirCt : myTempCt);

		myHouse.updateLight(myTempCt, myTempAirCt, luminance);
		
		DisplayObject snowMc = myHouse.getSnowMc();
		if(snowMc != null){
			// myTempCt is reused here only after house.updateLight has consumed it; if this were
			// moved above that call, the house would receive the snow transform.
			stageModel.findColorTransform(myTempCt, myDistance, "snow");
			snowMc.setColorTransform(myTempCt);
		}
	}
}
