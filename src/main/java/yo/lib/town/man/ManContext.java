package yo.lib.town.man;

import rs.lib.dragonBones.ArmatureFactoryCollection;

import yo.lib.town.street.StreetLife;

/**
 * What a man is made in: his street life and the armatures of the bodies.
 */
public class ManContext {
	/**
	 * Not set by the constructor; it must be filled in before a Man is made from this context.
	 */
	public StreetLife streetLife;
	public ArmatureFactoryCollection armatureFactoryCollection;

	public ManContext(ArmatureFactoryCollection armatureFactoryCollection) {
		this.armatureFactoryCollection = armatureFactoryCollection;
	}
}
