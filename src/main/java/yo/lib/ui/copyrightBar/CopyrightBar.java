/*
 * Draws a bottom bar with a promotional link label at the left and a forecast provider credit at
 * the right, optionally over a dark background quad. doInit picks the link text and URL at random
 * and creates both labels; doLayout places the background and labels and refreshes the provider
 * text for the width left over. The provider label is clickable only while the forecast has a link
 * URL, and updateProviderText adds or removes its listener to match. Location changes that touch
 * the forecast, and changes to the margin or background flag, call invalidate so the layout runs
 * again.
 */
package yo.lib.ui.copyrightBar;

import rs.lib.DeviceProfile;
import rs.lib.Rs;
import rs.lib.controls.IconLabel;
import rs.lib.controls.RsControl;
import rs.lib.event.EventListener;
import rs.lib.font.FontStyle;
import rs.lib.font.TextField;
import rs.lib.locale.RsLocale;
import rs.lib.pixi.Quad;
import rs.lib.util.RsUtil;

import yo.lib.model.location.Location;
import yo.lib.model.weather.WeatherManager;
import yo.lib.model.weather.model.WeatherLink;

/**
 * Shows the copyright label and forecast provider
 *
 */
public class CopyrightBar extends RsControl {
	public FontStyle fontStyle;
	private Quad myBackground;
	private int myStageHorizontalMargin;
	Location myLocation;
	
	IconLabel myYoWindowLabel;
	
	IconLabel myProviderLabel;
	String myYoWindowUrl;
	
	private boolean myIsBackgroundVisible = false;
	
	public CopyrightBar(Location location)
	{
		myLocation = location;
		// Registered here rather than in doInit, and removed in doDispose.
		myLocation.onChange.add(onLocationChange);
	}

	@Override
	protected void doInit()
	{
		float dpiScale = stage.getUiManager().dpiScale;
		
		String yoWindowLabel = "ExampleApp.example";
		myYoWindowUrl = "http://exampleapp.example?ref=android";
		// About half the time a social page is used, with a separate one for the ru locale; values
		// from 0.5 up to 0.6 give a second social link; the remaining 40 percent keep the default
		// site.
		double r = Math.random();
		if(r < 0.5)
		{
			yoWindowLabel = "f/ExampleApp";
			myYoWindowUrl = "http://facebook.com/exampleapp";
			String lang = RsLocale.getLocaleLang(RsLocale.getLocale());
			if(RsUtil.equal(lang, "ru"))
			{
				yoWindowLabel = "vk/ExampleApp";
				myYoWindowUrl = "http://vk.com/exampleapp";
			}
		}
		else if(r < 0.6)
		{
			yoWindowLabel = "@ExampleApp";
			myYoWindowUrl = "http://twitter.com/exampleapp";
		}

		// Text colour depends on the background flag at init time; updateProviderText applies the
		// same rule to the provider label.
		int color = 0x505050;
		if(myIsBackgroundVisible)
		{
			color = 0xaaaaaa;
		}
		
		TextField txt = new TextField(fontStyle);
		txt.setText(yoWindowLabel);
		txt.setColor(color);
		myYoWindowLabel = new IconLabel(null, txt);
		addChild(myYoWindowLabel);
		myYoWindowLabel.setInteractive(true);
		myYoWindowLabel.buttonMode = true;
		// Enlarges the touch target to 88 pixels at scale 1, scaled by dpi.
		myYoWindowLabel.minTouchHeight = 88 * dpiScale;
		myYoWindowLabel.onMotion.add(onYoWindowLabelMotion);
		
		txt = new TextField(fontStyle);
		txt.setColor(color);
		myProviderLabel = new IconLabel(null, txt);
		addChild(myProviderLabel);
		myProviderLabel.setInteractive(true);
		myProviderLabel.buttonMode = true;
		myProviderLabel.minTouchHeight = 88 * dpiScale;
		myProviderLabel.onMotion.add(onForecastLabelMotion);
	}
	
	protected void doDispose()
	{
		myYoWindowLabel.onMotion.remove(onYoWindowLabelMotion);
		myYoWindowLabel = null;
		myLocation.onChange.remove(onLocationChange);
		myLocation = null;
		
	}
	
	protected void doLayout()
	{
		float dpiScale = stage.getUiManager().dpiScale;
		// Non-tablet devices nudge both labels down by 4 pixels times the dpi scale.
		float yoWindowLabelYOffset = (DeviceProfile.isTablet) ? 0 : 4 * dpiScale;
		
		if(myIsBackgroundVisible)
		{
			Quad background = requestBackground();
			if(background.parent == null)
				addChildAt(background, 0);
			background.setX(0);
			background.setY(0);
			background.setSize(getWidth(), getHeight());
		}
		else if(myBackground != null && myBackground.parent != null)
		{
			// background is not visible but was created before
			myBackground.parent.removeChild(myBackground);
		}
		
		if(myYoWindowLabel != null)
		{
			IconLabel lbl = myYoWindowLabel;
			lbl.apply();
			lbl.setX((float)Math.floor(myStageHorizontalMargin));
			lbl.setY((float)Math.floor((getHeight() / 2) + yoWindowLabelYOffset - lbl.getHeight() / 2));
		}

		// Right edge of the link label, the start of the space left for the provider text.
		int rightAreaX = (int)(myYoWindowLabel.getX() + myYoWindowLabel.getWidth());

		if(myProviderLabel != null)
		{
			// Space minus a 10 pixel gap on each side; width 400, rightAreaX 150 and dpiScale 1
			// give 400 - 150 - 20 = 230.
			updateProviderText((int)(getWidth() - rightAreaX  - 10 * dpiScale * 2));
			
			IconLabel lbl = myProviderLabel;
			lbl.apply();
			lbl.setX((float)Math.floor(actualWidth - lbl.getWidth() - myStageHorizontalMargin));
			lbl.setY((float)Math.floor(yoWindowLabelYOffset + getHeight() / 2 - lbl.getHeight() / 2));
		}
	}
	
	private void updateProviderText(int availableWidth)
	{
		float dpiScale = stage.getUiManager().dpiScale;

		String text = "";
		String locationDefId = myLocation.getResolvedId();
		String providerId = WeatherManager.geti().resolveForecastProviderId(locationDefId, myLocation.weather.forecast.findProviderId());
		// The long credit is set and measured first; if it is wider than the space, the shorter
		// name is used instead.
		if("yrno".equals(providerId))
		{
			text = RsLocale.format("Forecast from {0}", "MET Norway");
			myProviderLabel.setText(text);
			myProviderLabel.apply();
			if(availableWidth < myProviderLabel.getWidth())
				text = RsLocale.format("Forecast from {0}", "met.no");
		}
		if("nws".equals(providerId))
		{
			text = RsLocale.format("Forecast from {0}", "NWS");
		}
		if("owm".equals(providerId))
		{	
			text = RsLocale.format("Forecast from {0}", "OWM");
		}
		
		// A provider other than these three leaves the label empty.
		myProviderLabel.setText(text);
		
		WeatherLink link = myLocation.weather.forecast.getWeatherLink();
		String url = (link != null) ? link.getUrl() : null;
		boolean isActive = (url != null);
		
		// The label starts interactive with its listener from doInit, so the listener is only
		// added or removed when interactivity actually flips, keeping one registration at most.
		if(myProviderLabel.isInteractive() != isActive)
		{
			if(isActive)
			{	
				myProviderLabel.onMotion.add(onForecastLabelMotion);
			}
			else
			{
				myProviderLabel.onMotion.remove(onForecastLabelMotion);
			}
			myProviderLabel.setInteractive(isActive);
			myProviderLabel.buttonMode = isActive;
			myProviderLabel.minTouchHeight = 88 * dpiScale;
			// The colour for the background's state, as doInit sets it.
			myProviderLabel.getTxt().setColor(myIsBackgroundVisible ? 0xaaaaaa : 0x505050);
		}
	}
	
	public void setBackgroundVisible(boolean value)
	{
		if(myIsBackgroundVisible == value)	
			return;
		myIsBackgroundVisible = value;
		invalidate();
	}
	
	// create background if it doesn't exist yet.
	private Quad requestBackground()
	{
		if(myBackground == null)
		{
			myBackground = new Quad();
			// Vertices 2 and 3 get a different colour from 0 and 1, so the quad is shaded across
			// its height.
			myBackground.setVertexColor24(0, 0x000000);
			myBackground.setVertexColor24(1, 0x000000);
			myBackground.setVertexColor24(2, 0xcc000000);
			myBackground.setVertexColor24(3, 0xcc000000);
		}
		return myBackground;
	}
	
	public void setStageHorizontalMargin(int value)
	{
		if(myStageHorizontalMargin == value)
			return;
		myStageHorizontalMargin = value;
		invalidate();
	}
	
	private EventListener onYoWindowLabelMotion = new EventListener() {
		public void onEvent(Object sender, Object event) {
				Rs.app.goToUrl(myYoWindowUrl);
		}
	};

	private EventListener onForecastLabelMotion = new EventListener() {
		public void onEvent(Object sender, Object event) {
				WeatherLink link = myLocation.weather.forecast.getWeatherLink();
				Rs.app.goToUrl(link.getUrl());
		}
	};
	
	private EventListener onLocationChange = new EventListener() {
		public void onEvent(Object sender, Object event) {
			// Relayout only for changes whose weather delta reports a forecast change.
			if(!myLocation.weather.delta.getState() || !myLocation.weather.delta.forecastChange) return;
			invalidate();
		}
	};
	
}
