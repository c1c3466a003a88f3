/*
 * Builds every man as a Macho from the given context.
 */
package yo.lib.town.man;

public class ClassicManBuilder extends ManBuilder {
	@Override
	public Man create(ManContext context) {
		return new Macho(context);
	}
}
