package yo.lib.stage.model;

import rs.lib.event.DeltaEvent;
import rs.lib.event.Signal;
import rs.lib.util.Ticker;

import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.moment.Moment;
import yo.lib.model.location.moment.MomentModel;

/**
 * What the stage shows: the moment model's location, moment and weather, the ticker that moves
 * the landscape and the folder of its clips in assets. onChange carries a DeltaEvent whose delta is
 * a YoStageModelDelta.
 */
public class YoStageModel {
	public Signal onChange = new Signal();
	public MomentModel momentModel;
	public Moment moment;
	public Ticker ticker = new Ticker();
	public String clipDir = "clip";
	public LightModel light = new LightModel();
	/**
	 * Built from light, so light must be declared and initialised above this field.
	 */
	private SkyModel mySkyModel = new SkyModel(light);
	private DayModel myDay = new DayModel();
	private static final float HAZE_DISTANCE = 3000;

	public YoStageModel(MomentModel momentModel) {
		this.momentModel = momentModel;
		moment = momentModel.moment;
		// Fills day and light before any listener exists; this delta is dropped and nothing is
		// dispatched.
		updateDayAndLight(new YoStageModelDelta());
	}

	public SkyModel getSkyModel() {
		return mySkyModel;
	}

	public DayModel getDay() {
		return myDay;
	}

	public Location getLocation() {
		return momentModel.location;
	}

	public void apply(YoStageModelDelta delta) {
		updateDayAndLight(delta);
		onChange.dispatch(new DeltaEvent("change", delta));
	}

	private void updateDayAndLight(YoStageModelDelta delta) {
		// The astro state must be updated before the sun elevation is read below.
		momentModel.updateAstro();
		LocationInfo info = getLocation() != null ? getLocation().getInfo() : null;
		// Without a location or its info, the day is computed for latitude 0.
		float latitude = info != null ? info.getLatitude() : 0;
		// |= keeps a flag that the caller has already set.
		delta.day |= myDay.update(moment, latitude);
		delta.light |= light.update(momentModel.astro.sunMoonState.sunPosition.elevation);
	}

	public void findColorTransform(float[] ct, float distance) {
		findColorTransform(ct, distance, null);
	}

	/**
	 * Type null is plain (lit by the ambient light), "light" is for things that shine, "snow"
	 * reflects more; the farther, the more it takes the air's brightness.
	 */
	public void findColorTransform(float[] ct, float distance, String type) {
		float luminance = light.findAmbientLightLuminance();
		// A plain object gets 0.2 in the dark and 1 at full luminance; at 0.5 it gets 0.6. Snow
		// gets 1.2 times that, capped at 1.
		float m = "light".equals(type) ? 1 : Math.min(1, (0.2f + 0.8f * luminance) * ("snow".equals(type) ? 1.2f : 1));
		// Haze grows with distance and never reaches 1: 0 at distance 0, 0.5 at 3000, 0.75 at
		// 9000.
		float haze = distance / (distance + HAZE_DISTANCE);
		// ct must hold at least 6 entries. Entries 0-2 get the dimmed factor, and 3-5 get the haze
		// share of the luminance.
		for (int i = 0; i < 3; i++) {
			ct[i] = m * (1 - haze);
			ct[i + 3] = luminance * haze;
		}
	}
}
