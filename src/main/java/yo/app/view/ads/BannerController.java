package yo.app.view.ads;

/**
 * Ads stand-in: a banner that shows nothing.
 */
public class BannerController {
	public void mainUpdate() {
	}

	public void dispose() {
	}
}
