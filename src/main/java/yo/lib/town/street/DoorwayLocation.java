package yo.lib.town.street;

import yo.lib.town.house.Door;

/**
 * The place on a street in front of a door.
 */
public class DoorwayLocation extends RoadLocation {
	public Door door;

	public DoorwayLocation(Door door, String id, Street street) {
		this.door = door;
		this.id = id;
		road = street;
		// Placed at the door's screen x, on the street's depth z1.
		x = door.enterScreenPoint.x;
		z = street.z1;
	}
}
