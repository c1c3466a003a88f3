package yo.lib.stage.model;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import rs.lib.astro.AstroUtil;
import rs.lib.astro.RiseSetTime;
import rs.lib.time.TimeUtil;
import yo.lib.model.location.moment.Moment;

/**
 * The moment's local day (its start, kept as a GMT date) and when it is dark for a human there.
 */
public class DayModel {
	private Date myDate;
	private float myLatitude = Float.NaN;
	private RiseSetTime mySunHumanDarkTime = new RiseSetTime();

	public Date getDate() {
		return myDate;
	}

	public RiseSetTime getSunHumanDarkTime() {
		return mySunHumanDarkTime;
	}

	/**
	 * True when the day or the latitude changed.
	 */
	boolean update(Moment moment, float latitude) {
		// Local ms, with the time zone in hours; e.g. +3 adds 10,800,000 ms.
		long local = moment.getGmt() + (long) (moment.getTimeZone() * 3600000);
		// floorDiv keeps a time before 1970 on its own day; the result is local midnight, held as
		// a GMT date.
		Date date = new Date(Math.floorDiv(local, TimeUtil.DAY_MS) * TimeUtil.DAY_MS);
		// The first call always computes, since the latitude starts as NaN, which equals nothing.
		if (TimeUtil.getDayDelta(myDate, date) == 0 && latitude == myLatitude)
			return false;
		myDate = date;
		myLatitude = latitude;
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		c.setTime(date);
		// Day of year counted from 0.
		AstroUtil.sunRiseSet(latitude, c.get(Calendar.DAY_OF_YEAR) - 1, LightModel.HUMAN_DARK_ELEVATION, mySunHumanDarkTime);
		return true;
	}
}
