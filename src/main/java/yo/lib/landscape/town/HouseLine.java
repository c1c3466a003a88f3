/*
 * Builds a fixed row of six house parts, four shop houses and two dwellings, and adds each part to
 * the line as a child.
 */
package yo.lib.landscape.town;

import yo.lib.stage.landscape.LandscapePart;
import yo.lib.town.house.DwellingHousePart;
import yo.lib.town.house.ShopHousePart;

/**
 * The row of houses along the town's first pedestrian street.
 */
public class HouseLine extends LandscapePart {
	public ShopHousePart house1 = new ShopHousePart("house1", 11, 23);
	public DwellingHousePart house2 = new DwellingHousePart("house2");
	public ShopHousePart cafeHouse = new ShopHousePart("cafeHouse", 8, 22);
	public DwellingHousePart house4 = new DwellingHousePart("house4");
	public ShopHousePart house5 = new ShopHousePart("house5", 9, 21);
	public ShopHousePart house6 = new ShopHousePart("house6", 10, 20);

	public HouseLine(String name) {
		super(name);
		// Children are added in the order of the row. Each part stays in a public field so other
		// code can reach a given house directly.
		add(house1);
		add(house2);
		add(cafeHouse);
		add(house4);
		add(house5);
		add(house6);
	}
}
