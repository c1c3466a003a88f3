package yo.lib.landscape.town;

import yo.lib.stage.landscape.LandscapePart;
import yo.lib.town.house.CafeHousePart;
import yo.lib.town.house.House1Part;
import yo.lib.town.house.House2Part;
import yo.lib.town.house.House4Part;
import yo.lib.town.house.House5Part;
import yo.lib.town.house.House6Part;

/**
 * The row of houses along the town's first pedestrian street.
 */
public class HouseLine extends LandscapePart {
	public House1Part house1 = new House1Part("house1");
	public House2Part house2 = new House2Part("house2");
	public CafeHousePart cafeHouse = new CafeHousePart("cafeHouse");
	public House4Part house4 = new House4Part("house4");
	public House5Part house5 = new House5Part("house5");
	public House6Part house6 = new House6Part("house6");

	public HouseLine(String name) {
		super(name);
		add(house1);
		add(house2);
		add(cafeHouse);
		add(house4);
		add(house5);
		add(house6);
	}
}
