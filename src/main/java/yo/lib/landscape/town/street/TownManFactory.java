/*
 * Builds randomised pedestrians from a shared man context, each at identity scale 1 with its
 * identity volume z taken from z2 of street 1.
 */
package yo.lib.landscape.town.street;

import rs.lib.util.RandomUtil;

import yo.lib.town.man.ClassicManFactory;
import yo.lib.town.man.Man;
import yo.lib.town.man.ManContext;
import yo.lib.town.street.Street;

public class TownManFactory {

	private static final float MAN_IDENTITY_SCALE = 1;
	private ManContext myManContext;

	public TownManFactory (ManContext manContext) {
		myManContext = manContext;
	}

	/**
	 * After dispose the context is null, so randomisePedestrian fails if it is called again.
	 */
	public void dispose () {
		myManContext = null;
	}

	public Man randomisePedestrian () {
		return randomisePedestrian(null);
	}

	public Man randomisePedestrian (String name) {

		// With no name, a random one from the classic list is used.
		String randomName = name != null ? name : RandomUtil.arrayValue(ClassicManFactory.NAMES);

		Man man = ClassicManFactory.create(myManContext, randomName);
		man.randomize();
		man.identityScale = MAN_IDENTITY_SCALE;
		man.setScale(man.identityScale);
		man.identityVolumeZ = myManContext.streetLife.streets.get(1).z2;
		return man;
	}
}
