package rs.lib.locale;

/**
 * Texts are written in English, the source language; no translations are shipped, so a text
 * stands for itself.
 */
public class RsLocale {
	/**
	 * The translation of s, or null when there is none.
	 */
	public static String getRaw(String s) {
		// Always null, so get() returns s itself.
		return null;
	}

	public static String get(String s) {
		String t = getRaw(s);
		return t != null ? t : s;
	}

	/**
	 * The text with {0}, {1}... replaced by the args.
	 */
	public static String format(String s, Object... args) {
		// MessageFormat treats a single quote as an escape, so a literal quote must be doubled in
		// s.
		return java.text.MessageFormat.format(get(s), args);
	}

	/**
	 * The device's locale, e.g. "ru_RU".
	 */
	public static String getLocale() {
		return java.util.Locale.getDefault().toString();
	}

	public static String getLocaleLang(String locale) {
		// Splits at '_' or '-': "ru_RU" and "ru-RU" both give "ru".
		return locale.split("[_-]")[0];
	}
}
