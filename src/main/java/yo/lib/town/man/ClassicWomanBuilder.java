/*
 * Builds every man as a Woman from the given context.
 */
package yo.lib.town.man;

public class ClassicWomanBuilder extends ManBuilder {
	@Override
	public Man create(ManContext context) {
		return new Woman(context);
	}
}
