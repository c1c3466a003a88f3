/*
 * Robolectric tests of the main settings screen. SettingsActivity is built through setup and the
 * main looper is drained, and then MyFragment is found in the content container. Entries are
 * checked by key for their titles and summaries and are clicked through their own click listeners.
 * The activity each click starts is then read from the shadow activity. Edits reach Options only
 * when the activity pauses, and both the full-version entry and results 3 to 5 from the advanced
 * screen finish the settings activity with a result code.
 */
package yo.host.ui.options;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import rs.lib.RsSystemContext;
import rs.lib.event.EventListener;
import yo.daydream.DreamSettingsActivityForApp;
import yo.host.model.options.Options;
import yo.host.model.options.OptionsGeneral;
import yo.host.model.options.OptionsSound;
import yo.wallpaper.WallpaperSettingsActivityForApp;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
	private ActivityController<SettingsActivity> myController;
	private MyFragment myFragment;

	@Before
	public void setUp() {
		RsSystemContext.geti().setContext(RuntimeEnvironment.getApplication());
	}

	private void start() {
		myController = Robolectric.buildActivity(SettingsActivity.class).setup();
		// Draining the looper lets any pending fragment work run before the fragment is looked up
		// by container id.
		shadowOf(Looper.getMainLooper()).idle();
		myFragment = (MyFragment) myController.get().getFragmentManager().findFragmentById(android.R.id.content);
	}

	private Intent click(String key) {
		Preference p = myFragment.findPreference(key);
		// The listener must report the click as handled. The key is the assertion message, so a
		// failure names the entry.
		assertTrue(key, p.getOnPreferenceClickListener().onPreferenceClick(p));
		return shadowOf(myController.get()).getNextStartedActivity();
	}

	@Test
	public void showsEntriesOpensScreensAndSavesOnPause() {
		start();
		assertEquals("Get Full Version", myFragment.findPreference("get_full_version").getTitle());
		assertEquals("No advertising", myFragment.findPreference("get_full_version").getSummary());
		assertEquals("Metric", myFragment.findPreference("units").getSummary());
		assertEquals("Temperature in Status Bar", myFragment.findPreference("notification").getSummary());
		assertEquals("Parallax effect", myFragment.findPreference("parallax_effect").getTitle());
		assertEquals("Android Wallpaper", myFragment.findPreference("wallpaper").getTitle());
		assertEquals("More", myFragment.findPreference("more").getTitle());
		assertEquals("Vote!", myFragment.findPreference("vote").getTitle());
		// The alarm clock entry is absent, and the debug entry appears only in debug mode.
		assertNull(myFragment.findPreference("alarm_clock"));
		assertNull(myFragment.findPreference("debug"));

		assertEquals(UnitsSettingsActivity.class.getName(), click("units").getComponent().getClassName());
		assertEquals(NotificationSettingsActivity.class.getName(), click("notification").getComponent().getClassName());
		Intent intent = click("wallpaper");
		assertEquals(WallpaperSettingsActivityForApp.class.getName(), intent.getComponent().getClassName());
		// The wallpaper settings screen is told through the "inApp" extra that it was opened from
		// the app.
		assertTrue(intent.getBooleanExtra("inApp", false));
		assertEquals(DreamSettingsActivityForApp.class.getName(), click("dream").getComponent().getClassName());
		assertEquals(AboutActivity.class.getName(), click("about").getComponent().getClassName());
		assertEquals(AdvancedActivity.class.getName(), click("advanced").getComponent().getClassName());
		intent = click("vote");
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=yo.app", intent.getDataString());

		((CheckBoxPreference) myFragment.findPreference("parallax_effect")).setChecked(false);
		((CheckBoxPreference) myFragment.findPreference("full_screen")).setChecked(true);
		((SoundPreference) myFragment.findPreference("sound")).setValue(35);
		// A one-element array lets the anonymous listener change the counter.
		int[] changes = new int[1];
		Options.geti().onChange.add(new EventListener() {
			public void onEvent(Object sender, Object event) {
				changes[0]++;
			}
		});
		myController.pause();
		// Three edits produce a single change event, fired on pause rather than on each edit.
		assertEquals(1, changes[0]);
		assertFalse(OptionsGeneral.isParallaxEnabled());
		assertTrue(OptionsGeneral.isImmersiveModeEnabled());
		// Sound value 35 becomes volume 0.35, both in OptionsSound and in the "options" shared
		// preferences under "sound.volume".
		assertEquals(0.35f, OptionsSound.getVolume(), 1e-6);
		assertEquals(0.35f, myController.get().getSharedPreferences("options", Context.MODE_PRIVATE).getFloat("sound.volume", 0), 1e-6);

		// Resumed again so that the fragment is live for the next click.
		myController.resume();
		click("get_full_version");
		// The full-version entry starts nothing that is checked here. Instead it finishes the
		// settings activity with RESULT_FIRST_USER.
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(myController.get()).getResultCode());
		assertTrue(myController.get().isFinishing());
	}

	@Test
	public void debugEntryShowsOnlyInDebugMode() {
		Options.geti().put("debug.debugMode", true);
		start();
		assertEquals(DebugSettingsActivity.class.getName(), click("debug").getComponent().getClassName());
		Options.geti().put("debug.debugMode", false);
		// A pause and resume are enough for the screen to pick up the debug mode change in either
		// direction.
		myController.pause().resume();
		assertNull(myFragment.findPreference("debug"));
		Options.geti().put("debug.debugMode", true);
		myController.pause().resume();
		assertNotNull(myFragment.findPreference("debug"));
	}

	@Test
	public void advancedResultsThreeToFiveArePassedOn() {
		start();
		ShadowActivity activity = shadowOf(myController.get());
		Intent intent = click("advanced");
		// A plain RESULT_OK from the advanced screen leaves settings open. Result 4 is copied to
		// the settings activity's result, and settings finishes.
		activity.receiveResult(intent, Activity.RESULT_OK, null);
		assertFalse(myController.get().isFinishing());
		activity.receiveResult(intent, 4, null);
		assertEquals(4, activity.getResultCode());
		assertTrue(myController.get().isFinishing());
	}

	@Test
	public void voteFallsBackToTheStorePageWhenNothingOpensTheRateLink() {
		start();
		Uri page = Uri.parse("https://play.google.com/store/apps/details?id=yo.app");
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "browser";
		info.activityInfo.name = "Browser";
		// Only the web page intent gets a resolving activity. checkActivities then makes an
		// unresolvable start fail, so the rate link cannot open and the click falls back to the
		// page.
		shadowOf(myController.get().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), info);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertEquals(page, click("vote").getData());
	}
}
