package yo.lib.model.location.moment;

import java.util.Calendar;
import java.util.TimeZone;

import rs.lib.astro.Astro;
import rs.lib.astro.AstroUtil;
import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationDelta;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.weather.model.Weather;

/**
 * A location seen at a moment, with the weather for that moment.
 */
public class MomentModel {
	public Location location;
	public Moment moment = new Moment();
	public Weather weather = new Weather();
	public MomentWeatherController weatherController = new MomentWeatherController();
	public Astro astro = new Astro();

	/**
	 * Dispatches a DeltaEvent whose delta is a MomentModelDelta.
	 */
	public Signal onChange = new Signal();

	private EventListener onLocationChange = new EventListener() {
		public void onEvent(Event e) {
			MomentModelDelta delta = new MomentModelDelta();
			delta.location = (LocationDelta) ((DeltaEvent) e).delta;
			// The time zone changes only on a switch and only when the new place's info is known;
			// otherwise the old zone stays.
			if (delta.location.switched && location.getInfo() != null)
				moment.setTimeZone(location.getInfo().timeZone);
			// The weather is copied on a switch or when the current answer changed; forecast
			// changes alone leave it as is.
			if (delta.location.switched || location.weather.delta.currentChange) {
				weather.setContent(location.weather.current.weather);
				delta.weather = true;
			}
			// Dispatches on every location change, even when nothing here changed.
			onChange.dispatch(new DeltaEvent("change", delta));
		}
	};

	public MomentModel(Location location) {
		this.location = location;
		location.onChange.add(onLocationChange);
	}

	/**
	 * The sun is more than 2.5 degrees below the horizon at the location at the moment.
	 */
	public boolean isNight() {
		// Without location info it is never night.
		if (location.getInfo() == null)
			return false;
		updateAstro();
		return astro.sunMoonState.sunPosition.elevation < -2.5;
	}

	/**
	 * Sets astro's sun elevation for the location at the moment; kept as is with no location info.
	 */
	public void updateAstro() {
		LocationInfo info = location.getInfo();
		if (info == null)
			return;
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		c.setTimeInMillis(moment.getGmt());
		// Solar time is GMT plus 4 minutes per degree of longitude: 12:00 GMT at 30° east gives
		// 14.0; seconds are ignored.
		float solarHour = c.get(Calendar.HOUR_OF_DAY) + c.get(Calendar.MINUTE) / 60f + info.longitude / 15;
		// DAY_OF_YEAR is 1-based, so the zero-based day is passed.
		astro.sunMoonState.sunPosition.elevation = AstroUtil.sunElevation(info.getLatitude(), c.get(Calendar.DAY_OF_YEAR) - 1, solarHour);
	}

	public void dispose() {
		location.onChange.remove(onLocationChange);
	}
}
