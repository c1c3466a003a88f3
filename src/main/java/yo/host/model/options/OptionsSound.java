/*
 * Stores the sound volume as a float in the shared options, at half volume when unset.
 */
package yo.host.model.options;

public class OptionsSound {
	private static final String VOLUME = "sound.volume";

	/**
	 * 0..1
	 */
	public static float getVolume() {
		return Options.geti().getFloat(VOLUME, 0.5f);
	}

	public static void setVolume(float value) {
		Options.geti().put(VOLUME, value);
	}
}
