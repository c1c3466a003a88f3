/*
 * Top-level settings screen: onCreate loads the preference XML and sets localized titles and
 * summaries, onResume attaches this fragment as click listener and adjusts which entries are
 * shown, and onPause writes values back. onPreferenceClick dispatches by key, mostly opening other
 * settings activities; the full-version entry and certain advanced results finish the host
 * activity with a result code for its caller. fill and apply are a pair: fill copies parallax,
 * full-screen and volume options into the widgets on every resume, and apply copies them back on
 * every pause.
 */
package yo.host.ui.options;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.support.v4.preference.PreferenceFragment;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import rs.lib.D;
import rs.lib.locale.RsLocale;

import yo.app.AppUtil;
import yo.app.lib.R;
import yo.daydream.DreamSettingsActivityForApp;
import yo.host.Host;
import yo.host.model.HostModel;
import yo.host.model.Version;
import yo.host.model.options.Options;
import yo.host.model.options.OptionsDebug;
import yo.host.model.options.OptionsGeneral;
import yo.host.model.options.OptionsSound;
import yo.host.ui.alarm.AlarmListActivity;
import yo.wallpaper.WallpaperSettingsActivityForApp;

public class MyFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
	/**
	 * Kept across resumes because once removed from its category the debug entry can no longer be
	 * found through findPreference; the saved reference lets it be added back when debug mode is
	 * switched on.
	 */
	private Preference myDebugPref;

	public MyFragment() {
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		Host host = Host.geti();
		// A screen-view hit is sent to analytics each time the fragment is created.
		Tracker tracker = host.getTracker();
		tracker.setScreenName("Settings");
		tracker.send(new HitBuilders.AppViewBuilder().build());

        addPreferencesFromResource(R.xml.settings);
		PreferenceScreen root = (PreferenceScreen)findPreference("root");

		Preference getFullVersionPref = findPreference("get_full_version");
        getFullVersionPref.setTitle(RsLocale.get("Get Full Version"));
        // Summary fallback: if getRaw returns null for the short phrase, the longer phrase is
        // tried, and if that is also null the short phrase is used after all.
        String s = "No advertising";
        if (RsLocale.getRaw(s) == null) {
            s = "No ads, no limitations, all landscapes available";
            if (RsLocale.getRaw(s) == null)  {
                s = "No advertising";
            }
        }

		getFullVersionPref.setSummary(RsLocale.get(s));

		Preference unitsPref = findPreference("units");
        unitsPref.setTitle(RsLocale.get("Units"));

		Preference notificationPref = findPreference("notification");
        notificationPref.setTitle(RsLocale.get("Notification"));
        notificationPref.setSummary(RsLocale.get("Temperature in Status Bar"));

		Preference soundPref = findPreference("sound");
        soundPref.setTitle(RsLocale.get("Sound"));

		Preference viewPref = findPreference("view");
        viewPref.setTitle(RsLocale.get("View"));

		Preference parallaxEffectPref = findPreference("parallax_effect");
		parallaxEffectPref.setTitle(RsLocale.get("Parallax effect"));
		parallaxEffectPref.setSummary(RsLocale.get("An illusion of 3D space when you tilt the device"));

		Preference fullscreenPref = findPreference("full_screen");
		// full_screen is treated as optional here and again in fill and apply.
		if (fullscreenPref != null){
            fullscreenPref.setTitle(RsLocale.get("Full Screen"));
        }
		Preference wallpaperPref = findPreference("wallpaper");
        wallpaperPref.setTitle("Android "+RsLocale.get("Wallpaper"));
		// The wallpaper entry is dropped for the AMAZON store value, which is why onResume checks
		// it for null.
		if (Version.STORE== HostModel.Store.AMAZON) root.removePreference(wallpaperPref);
		Preference daydreamPref = findPreference("dream");
        daydreamPref.setTitle(RsLocale.get("Daydream"));
		Preference morePref = findPreference("more");
        morePref.setTitle(RsLocale.get("More"));
		Preference advancedPref = findPreference("advanced");
        advancedPref.setTitle(RsLocale.get("Advanced"));
		Preference aboutPref = findPreference("about");
        aboutPref.setTitle(RsLocale.get("About"));
		Preference votePref = findPreference("vote");
        votePref.setTitle(RsLocale.get("Vote!"));
        votePref.setSummary(RsLocale.get("Vote for YoWindow, thank you")+" :)");
    }

	@Override
	public boolean onPreferenceClick(Preference preference) {
		boolean result = true;
		String key = preference.getKey();
		// Keys are compared case-insensitively; an unmatched key makes the method return false.
		if ("get_full_version".equalsIgnoreCase(key)) {
			// Finishes the host activity with RESULT_FIRST_USER, leaving the response to whoever
			// started it.
			getActivity().setResult(Activity.RESULT_FIRST_USER);
			getActivity().finish();
		}
		else if ("units".equalsIgnoreCase(key)) {
			Intent intent = new Intent(getActivity(), UnitsSettingsActivity.class);
			// CLEAR_TOP brings an existing instance of the target to the front instead of stacking
			// another copy.
			intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		else if ("notification".equalsIgnoreCase(key)) {
			Intent intent = new Intent(getActivity(), NotificationSettingsActivity.class);
			intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		else if ("alarm_clock".equalsIgnoreCase(key)) {
			Intent intent = new Intent(getActivity(), AlarmListActivity.class);
			intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		else if ("wallpaper".equalsIgnoreCase(key)) {
			Intent intent = new Intent(getActivity(), WallpaperSettingsActivityForApp.class);
			intent.putExtra("inApp", true);
			intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		else if ("dream".equalsIgnoreCase(key)) {
			Intent intent = new Intent(getActivity(), DreamSettingsActivityForApp.class);
			intent.putExtra("inApp", true);
			intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		else if ("debug".equalsIgnoreCase(key)) {
			Intent intent = new Intent(getActivity(), DebugSettingsActivity.class);
			intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		else if ("about".equalsIgnoreCase(key)) {
			Intent intent = new Intent(getActivity(), AboutActivity.class);
			intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		else if ("advanced".equalsIgnoreCase(key)) {
			Intent intent = new Intent(getActivity(), AdvancedActivity.class);
			intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 1 is matched in onActivityResult so the advanced screen's result can be
			// forwarded.
			startActivityForResult(intent, 1);
		}
		else if ("vote".equalsIgnoreCase(key)) {
			// Tries the rate page first; when no activity handles it, a fixed store web page is
			// tried, and a second failure is only logged.
			String link = HostModel.getProductRatePageUrl();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(link));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=yo.app"));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e1) {
					D.severe(e);
				}
			}
		}
		else {
			result = false;
		}
		return result;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Accepts every change; values are read back from the widgets in apply rather than here.
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1:
			// result codes from the advanced screen that must be passed on to the caller
			if (resultCode == 3 || resultCode == 4 || resultCode == 5) {
				getActivity().setResult(resultCode);
				getActivity().finish();
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		PreferenceScreen root = (PreferenceScreen)findPreference("root");
		Preference getFullVersionPref = findPreference("get_full_version");
		// Listeners and visibility are set on each resume, so the license state and debug option
		// are rechecked whenever the screen returns to the foreground; paid users lose the
		// full-version entry.
		if (Host.geti().getModel().getLicenseManager().isFree()) {
			getFullVersionPref.setOnPreferenceClickListener(this);
		}
		else if (getFullVersionPref != null) {
			root.removePreference(getFullVersionPref);
		}

		Preference unitsPref = findPreference("units");
		unitsPref.setOnPreferenceClickListener(this);
		unitsPref.setSummary(AppUtil.formatUnitSystemSummary());

		Preference notificationPref = findPreference("notification");
		notificationPref.setOnPreferenceClickListener(this);

		Preference alarmClockPref = findPreference("alarm_clock");
		// The alarm clock entry is removed on every resume.
		if (alarmClockPref != null) root.removePreference(alarmClockPref);

		findPreference("full_screen");
		Preference wallpaperPref = findPreference("wallpaper");
		if (wallpaperPref != null) wallpaperPref.setOnPreferenceClickListener(this);

		Preference daydreamPref = findPreference("dream");
		daydreamPref.setOnPreferenceClickListener(this);

		Preference advancedPref = findPreference("advanced");
		advancedPref.setOnPreferenceClickListener(this);

		PreferenceCategory moreCategory = (PreferenceCategory)findPreference("more");
		// Looked up from root only on the first resume; later resumes reuse the saved reference
		// even after removal.
		if (myDebugPref == null) myDebugPref = root.findPreference("debug");
		myDebugPref.setOnPreferenceClickListener(this);
		if (OptionsDebug.isDebugMode()) {
			moreCategory.addPreference(myDebugPref);
		}
		else {
			moreCategory.removePreference(myDebugPref);
		}

		Preference aboutPref = findPreference("about");
		aboutPref.setOnPreferenceClickListener(this);

		Preference votePref = findPreference("vote");
		votePref.setOnPreferenceClickListener(this);

		// fill runs last so the widgets show current option values after entries are added or
		// removed.
		fill();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saving on pause covers both opening a sub-screen and leaving settings.
		apply();
	}

	private void fill() {
		CheckBoxPreference parallaxEffectPref = (CheckBoxPreference)findPreference("parallax_effect");
		parallaxEffectPref.setChecked(OptionsGeneral.isParallaxEnabled());
		CheckBoxPreference fullscreenPref = (CheckBoxPreference)findPreference("full_screen");
		if (fullscreenPref != null) {
			fullscreenPref.setChecked(OptionsGeneral.isImmersiveModeEnabled());
		}
		SoundPreference soundPref = (SoundPreference)findPreference("sound");
		// Volume is stored as a fraction and shown as a whole percent: 0.75 becomes 75, and the
		// int cast truncates, so 0.757 also shows 75.
		soundPref.setValue((int)(OptionsSound.getVolume() * 100));
	}

	private void apply() {
		CheckBoxPreference parallaxEffectPref = (CheckBoxPreference)findPreference("parallax_effect");
		OptionsGeneral.setParallaxEnabled(parallaxEffectPref.isChecked());
		CheckBoxPreference fullscreenPref = (CheckBoxPreference)findPreference("full_screen");
		if (fullscreenPref != null) {
			OptionsGeneral.setImmersiveModeEnabled(fullscreenPref.isChecked());
		}
		SoundPreference soundPref = (SoundPreference)findPreference("sound");
		// Reverse of fill: 75 becomes 0.75; Options.apply runs only after all three setters have
		// been called.
		OptionsSound.setVolume(soundPref.getValue() / 100f);
		soundPref.clean();
		Options.geti().apply();
	}

}
