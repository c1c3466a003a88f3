/*
 * The store this build targets, fixed as a constant at compile time.
 */
package yo.host.model;

public class Version {
	public static final HostModel.Store STORE = HostModel.Store.GOOGLE;
}
