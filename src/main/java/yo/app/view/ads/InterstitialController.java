// Stand-in for the interstitial ad: shows nothing.
package yo.app.view.ads;

public class InterstitialController {
	/**
	 * Both methods are empty, so callers may call them any time.
	 */
	public void mainUpdate() {
	}

	public void requestShow() {
	}
}
