package yo.lib.model.location.moment;

/**
 * How far the moment's weather may reach into the forecast. The moment's weather here is the
 * current weather only, so the licence's days limit nothing.
 */
public class MomentWeatherController {
	/**
	 * Takes any count and keeps nothing, so calls have no effect.
	 */
	public void setLimitedDaysCount(int value) {
	}
}
