package yo.lib.model.weather.model;

public class WeatherSky {
	/**
	 * "clear", "fair", "partlyCloudy", "mostlyCloudy", "overcast".
	 */
	public StringValue clouds = new StringValue();
	public StringValue description = new StringValue();

	public boolean isOvercast() {
		return "overcast".equals(clouds.value);
	}

	/**
	 * How far the sky has gone from clear to overcast, 0 to 1, by its clouds.
	 */
	public float getOvercastTransitionPhase() {
		if (isOvercast())
			return 1;
		// partlyCloudy, fair, clear and null all give 0.
		return "mostlyCloudy".equals(clouds.value) ? 0.5f : 0;
	}
}
