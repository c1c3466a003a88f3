// Stand-in for the ads banner: shows nothing.
package yo.app.view.ads;

public class BannerController {
	/**
	 * Empty: a call has no effect.
	 */
	public void mainUpdate() {
	}
}
