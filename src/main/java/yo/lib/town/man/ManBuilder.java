/*
 * Turns a ManContext into one man; each subclass chooses the kind.
 */
package yo.lib.town.man;

public abstract class ManBuilder {
	public abstract Man create(ManContext context);
}
