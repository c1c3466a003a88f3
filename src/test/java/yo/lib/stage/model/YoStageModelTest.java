/*
 * Plain JUnit tests of YoStageModel. The model helper builds a location at a given latitude and
 * views it at noon GMT of a fixed day. The tests check the sun's human dark-time rise and set,
 * darkness and ambient luminance. They also check which flags apply sets in a YoStageModelDelta as
 * the moment moves on.
 */
package yo.lib.stage.model;

import static org.junit.Assert.*;

import org.junit.Test;

import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.moment.MomentModel;

public class YoStageModelTest {
	private static final long DEC_13_2026 = 1797120000000L; // 00:00 GMT
	private static final long HOUR = 3600000L;

	private static YoStageModel model(float latitude) {
		Location location = new Location();
		LocationInfo info = new LocationInfo();
		info.setLatitude(latitude);
		location.setInfo(info);
		MomentModel mm = new MomentModel(location);
		mm.moment.setGmt(DEC_13_2026 + 12 * HOUR);
		return new YoStageModel(mm);
	}

	@Test
	public void dayAndLightFollowTheMoment() {
		YoStageModel m = model(50);
		// Set near 16.7 h and rise near 7.3 h, each within 0.2 h.
		assertEquals(16.7f, m.getDay().getSunHumanDarkTime().set, 0.2f);
		assertEquals(7.3f, m.getDay().getSunHumanDarkTime().rise, 0.2f);
		assertFalse(m.light.isDarkForHuman());
		assertEquals(1f, m.light.findAmbientLightLuminance(), 0.3f);

		// 17:00 GMT is past the 16.7 h set, so only the light changes and it turns dark for
		// people.
		m.moment.setGmt(DEC_13_2026 + 17 * HOUR);
		YoStageModelDelta d = new YoStageModelDelta();
		m.apply(d);
		assertFalse(d.day);
		assertTrue(d.light);
		assertTrue(m.light.isDarkForHuman());

		// local midnight passed in a time zone 2 hours east
		m.moment.setTimeZone(2);
		// With a 2-hour zone, 23:00 GMT is 01:00 local on the next day, so the day changes and its
		// date becomes the constant plus 24 hours.
		m.moment.setGmt(DEC_13_2026 + 23 * HOUR);
		d = new YoStageModelDelta();
		m.apply(d);
		assertTrue(d.day);
		assertEquals(DEC_13_2026 + 24 * HOUR, m.getDay().getDate().getTime());
	}

	@Test
	public void polarNightHasNoHumanDarkTimeAndStaysDark() {
		YoStageModel m = model(80);
		// At latitude 80 there is no set time (NaN), and it is dark with zero ambient luminance
		// even at noon.
		assertTrue(Float.isNaN(m.getDay().getSunHumanDarkTime().set));
		assertTrue(m.light.isDarkForHuman());
		assertEquals(0f, m.light.findAmbientLightLuminance(), 0f);
	}
}
