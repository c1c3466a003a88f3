/*
 * Typed static accessors over the shared Options store for general display and tutorial flags.
 * Each accessor is bound to one fixed key and has its own default, which is returned while the key
 * has never been written.
 */
package yo.host.model.options;

public class OptionsGeneral {
	private static final String PARALLAX = "general.parallax";
	private static final String IMMERSIVE_MODE = "general.immersiveMode";
	private static final String PERSPECTIVE = "general.perspective";
	private static final String TUTORIAL_COMPLETE = "general.tutorialComplete";
	private static final String TUTORIAL_INSPECTOR_COMPLETE = "general.tutorialInspectorComplete";
	/**
	 * Public, unlike the other keys, so code outside this class can address the known-landscape
	 * entry by its key.
	 */
	public static final String NAME_KNOWN_LANDSCAPE = "general.knownLandscape";

	/**
	 * Perspective and parallax default to on, while immersive mode and both tutorial flags default
	 * to off.
	 */
	public static boolean isPerspectiveEnabled() {
		return Options.geti().getBoolean(PERSPECTIVE, true);
	}

	public static void setPerspectiveEnabled(boolean value) {
		Options.geti().put(PERSPECTIVE, value);
	}

	public static boolean isTutorialComplete() {
		return Options.geti().getBoolean(TUTORIAL_COMPLETE, false);
	}

	public static boolean isTutorialInspectorComplete() {
		return Options.geti().getBoolean(TUTORIAL_INSPECTOR_COMPLETE, false);
	}

	public static void setTutorialInspectorComplete(boolean value) {
		Options.geti().put(TUTORIAL_INSPECTOR_COMPLETE, value);
	}

	/**
	 * This is an instance method that writes any key, so callers need an object of this class. The
	 * value goes into the same store as every static setter.
	 */
	public void setString(String name, String value) {
		Options.geti().put(name, value);
	}

	public static boolean isParallaxEnabled() {
		return Options.geti().getBoolean(PARALLAX, true);
	}

	public static void setParallaxEnabled(boolean value) {
		Options.geti().put(PARALLAX, value);
	}

	public static boolean isImmersiveModeEnabled() {
		return Options.geti().getBoolean(IMMERSIVE_MODE, false);
	}

	public static void setImmersiveModeEnabled(boolean value) {
		Options.geti().put(IMMERSIVE_MODE, value);
	}
}
