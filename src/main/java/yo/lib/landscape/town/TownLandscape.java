package yo.lib.landscape.town;

import yo.lib.landscape.town.street.StreetLifePart;
import yo.lib.stage.landscape.LandPart;
import yo.lib.stage.landscape.Landscape;

/**
 * The town: a row of houses along a street full of people and cars.
 */
public class TownLandscape extends Landscape {
	public static final String[] SPRITE_FILES = {"landscape/town/land.json", "landscape/town/street.json"};
	public HouseLine houseLine1;
	public StreetLifePart streetLifePart;

	public TownLandscape() {
		super(new LandPart("land", SPRITE_FILES));
		pixelsPerMeter = 4f;
		houseLine1 = new HouseLine("houseLine1");
		myLand.add(houseLine1);
		streetLifePart = new StreetLifePart("streetLife");
		myLand.add(streetLifePart);
	}
}
