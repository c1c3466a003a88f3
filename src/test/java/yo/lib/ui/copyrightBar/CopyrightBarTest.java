package yo.lib.ui.copyrightBar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;

import rs.lib.RsSystemContext;
import rs.lib.controls.IconLabel;
import rs.lib.event.Event;
import rs.lib.font.FontStyle;
import rs.lib.pixi.Stage;
import yo.lib.model.location.Location;
import yo.lib.model.weather.WeatherManager;
import yo.lib.model.weather.WeatherRequest;

@RunWith(RobolectricTestRunner.class)
public class CopyrightBarTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final Stage stage = new Stage();
	private final Location location = new Location();
	private CopyrightBar bar;

	private void serveForecast(String provider, String link) throws Exception {
		// putOpt leaves out the link key entirely when link is null, which is how a provider
		// without a link is served.
		JSONObject answer = new JSONObject().put("provider", provider).putOpt("link", link);
		WeatherManager.geti().getRequestNode("l1", WeatherRequest.FORECAST, true).put("weather", answer);
		Event e = new Event("change");
		e.target = new WeatherRequest("l1", WeatherRequest.FORECAST);
		WeatherManager.geti().onChange.dispatch(e);
	}

	private String provider() {
		return bar.myProviderLabel.getTxt().getText();
	}

	private String tap(IconLabel label) {
		// One pixel inside the label's top-left corner, turned into stage coordinates by adding
		// the bar's position.
		float x = bar.getX() + label.getX() + 1, y = bar.getY() + label.getY() + 1;
		stage.dispatchMotion(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		stage.dispatchMotion(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		// Robolectric returns the next started intent and removes it from the queue, so each tap
		// reads only its own intent.
		Intent i = shadowOf(app).getNextStartedActivity();
		return i == null ? null : i.getAction() + " " + i.getDataString();
	}

	@Test
	public void labelAndForecastProviderWithLink() throws Exception {
		RsSystemContext.geti().setContext(app);
		location.setLocationId("l1");
		serveForecast("yrno", "https://example.com/forecast");
		bar = new CopyrightBar(location);
		bar.fontStyle = new FontStyle(10);
		stage.addChild(bar);
		bar.init();
		// At 800 wide the long provider name fits beside the app label.
		bar.setSize(800, 40);
		assertFalse(bar.myYoWindowLabel.getTxt().getText().isEmpty());
		assertEquals("Forecast from MET Norway", provider());

		// the long name does not fit beside the label: the short one
		bar.setSize(190, 40);
		assertEquals("Forecast from met.no", provider());

		assertEquals(Intent.ACTION_VIEW + " https://example.com/forecast", tap(bar.myProviderLabel));
		assertEquals(Intent.ACTION_VIEW + " " + bar.myYoWindowUrl, tap(bar.myYoWindowLabel));

		// The width is restored so the long provider names are shown again.
		bar.setSize(800, 40);
		serveForecast("nws", null);
		assertEquals("Forecast from NWS", provider());
		assertNull("no link, no tap", tap(bar.myProviderLabel));
		serveForecast("owm", "https://example.com/owm");
		assertEquals("Forecast from OWM", provider());
		assertEquals(Intent.ACTION_VIEW + " https://example.com/owm", tap(bar.myProviderLabel));
		serveForecast("other", null);
		// A provider code that is not recognised leaves the label empty.
		assertEquals("", provider());
	}
}
