/*
 * Drives UiSchemeController with a stage model whose sun elevation and clouds are set directly,
 * then reads the UI manager's scheme and counts its change events. This checks the day and night
 * choice, when a scheme is republished, and how the night background blends between clear and
 * overcast skies.
 */
package yo.app.view;

import static org.junit.Assert.*;

import java.util.HashMap;

import org.junit.Test;

import rs.lib.color.ColorModelConverter;
import rs.lib.color.ColorUtil;
import rs.lib.color.HslColor;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.Stage;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.moment.MomentModel;
import yo.lib.stage.model.YoStageModel;
import yo.lib.stage.model.YoStageModelDelta;

public class UiSchemeControllerTest {
	private final Stage stage = new Stage();
	private final YoStageModel model = new YoStageModel(new MomentModel(new Location()));
	private int updates;

	/**
	 * The empty delta makes the model report a change, so the controller recomputes the scheme
	 * from the values just set.
	 */
	private HashMap scheme(float sunElevation, String clouds) {
		model.momentModel.astro.sunMoonState.sunPosition.elevation = sunElevation;
		model.momentModel.weather.sky.clouds.value = clouds;
		model.apply(new YoStageModelDelta());
		return stage.getUiManager().getScheme();
	}

	private static HslColor hsl(Object color) {
		return ColorModelConverter.colorToHsl((Integer) color, new HslColor());
	}

	@Test
	public void dayOrNightBySunAndNightBackgroundBySky() {
		stage.getUiManager().onSchemeChange.add(new EventListener() {
			public void onEvent(Event e) {
				updates++;
			}
		});
		// Starting the controller publishes the day scheme at once: one update.
		new UiSchemeController(stage, model).start();
		assertEquals(0x303030, stage.getUiManager().getScheme().get("temperatureTextColor"));
		assertEquals(1, updates);
		// The sun at -2.4 degrees is still day, and an unchanged scheme fires no event; -2.6
		// switches to night.
		assertEquals(0x303030, scheme(-2.4f, null).get("temperatureTextColor"));
		assertEquals("day scheme kept", 1, updates);

		HashMap night = scheme(-2.6f, null);
		assertEquals(0xffffff, night.get("temperatureTextColor"));
		assertEquals(2, updates);
		// clear sky: the sky's colour (in the light of the sun 2.6 degrees down), lightness capped
		// at 0.2 and saturation at 0.4 there
		int clear = (Integer) night.get("backgroundColor");
		HslColor bg = hsl(clear);
		assertEquals(0.2f, bg.getL(), 0.005f);
		assertEquals(0.4f, bg.getS(), 0.01f);
		// The selected background is 0.08 lighter than the clear night background.
		assertEquals(bg.getL() + 0.08f, hsl(night.get("selectedBackgroundColor")).getL(), 0.005f);

		scheme(-2.6f, null);
		assertEquals("unchanged sky", 2, updates);

		night = scheme(-2.6f, "overcast");
		assertEquals(3, updates);
		// The overcast background is this colour multiplied by the overcast sheet light, and its
		// selected background is 0.05 lighter.
		int overcast = ColorUtil.multiply(0xeff1f2, model.light.getOvercastSheetLightColor());
		assertEquals(overcast, night.get("backgroundColor"));
		assertEquals(hsl(overcast).getL() + 0.05f, hsl(night.get("selectedBackgroundColor")).getL(), 0.005f);

		int half = (Integer) scheme(-2.6f, "mostlyCloudy").get("backgroundColor");
		assertEquals(4, updates);
		// Shifts 0, 8 and 16 read the three colour bytes; "mostlyCloudy" is each byte's mean of
		// the clear and overcast backgrounds, within 1.
		for (int shift = 0; shift <= 16; shift += 8)
			assertEquals(((clear >> shift & 0xff) + (overcast >> shift & 0xff)) / 2f, half >> shift & 0xff, 1);
	}

	@Test
	public void theNightBackgroundFollowsTheSunNotTheClock() {
		// near Cape Town (time zone +2) on Dec 13 2026 the sun is highest at 10:48 GMT, and
		// 7:52 before and after that 8 degrees down
		Location location = new Location();
		location.setInfo(new LocationInfo());
		location.getInfo().setLatitude(-33.92f);
		location.getInfo().longitude = 18;
		YoStageModel capeTown = new YoStageModel(new MomentModel(location));
		capeTown.moment.setTimeZone(2);
		new UiSchemeController(stage, capeTown).start();
		// 18:40 GMT is 7:52 after the 10:48 noon, and 2:56 GMT is 7:52 before it, so the sun
		// stands at the same elevation at both instants. The local clock hours differ, yet the
		// background must match.
		capeTown.moment.setGmt(1797120000000L + (18 * 60 + 40) * 60000L);
		capeTown.apply(new YoStageModelDelta());
		Object dusk = stage.getUiManager().getScheme().get("backgroundColor");
		assertTrue(capeTown.momentModel.isNight());
		capeTown.moment.setGmt(1797120000000L + (2 * 60 + 56) * 60000L);
		capeTown.apply(new YoStageModelDelta());
		assertEquals(dusk, stage.getUiManager().getScheme().get("backgroundColor"));
	}
}
