package rs.lib.astro;

/**
 * Where the sun is at a moment: its elevation in degrees above the horizon.
 */
public class Astro {
	public SunMoonState sunMoonState = new SunMoonState();

	public static class SunMoonState {
		public SunPosition sunPosition = new SunPosition();
	}

	public static class SunPosition {
		/**
		 * Degrees above the horizon; negative when below it.
		 */
		public float elevation;
	}
}
