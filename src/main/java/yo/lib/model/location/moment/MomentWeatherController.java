package yo.lib.model.location.moment;

/**
 * How far the moment's weather may reach into the forecast: the licence's days (-1: no limit).
 */
public class MomentWeatherController {
	private int myLimitedDaysCount = -1;

	public void setLimitedDaysCount(int value) {
		myLimitedDaysCount = value;
	}
}
