package yo.lib.landscape.town;

import yo.lib.landscape.town.street.StreetLifePart;
import yo.lib.stage.landscape.LandPart;
import yo.lib.stage.landscape.Landscape;

/**
 * The town: a row of houses along a street full of people and cars.
 */
public class TownLandscape extends Landscape {
	public HouseLine houseLine1;
	public StreetLifePart streetLifePart;

	public TownLandscape() {
		// The land reads both json files, the land first and then the street.
		super(new LandPart("land", new String[] {"landscape/town/land.json", "landscape/town/street.json"}));
		// At 4 pixels per meter, a 10 m wide object spans 40 pixels.
		pixelsPerMeter = 4f;
		houseLine1 = new HouseLine("houseLine1");
		// Houses are added to the land before the street life.
		myLand.add(houseLine1);
		streetLifePart = new StreetLifePart("streetLife");
		myLand.add(streetLifePart);
	}
}
