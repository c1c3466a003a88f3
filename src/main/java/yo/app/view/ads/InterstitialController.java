package yo.app.view.ads;

/**
 * Ads stand-in: an interstitial that shows nothing.
 */
public class InterstitialController {
	public void mainUpdate() {
	}

	public void requestShow() {
	}

	public void dispose() {
	}
}
