package yo.lib.town.street;

/**
 * Where the street and the avenue of these indices cross.
 */
public class Intersection {
	public int streetIndex;
	public int avenueIndex;
	/**
	 * Not set by the constructor; ManStreetRouter needs both street and avenue.
	 */
	public Street street;
	public Avenue avenue;

	public Intersection(int streetIndex, int avenueIndex) {
		this.streetIndex = streetIndex;
		this.avenueIndex = avenueIndex;
	}
}
