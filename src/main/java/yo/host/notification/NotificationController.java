/*
 * Keeps an ongoing status-bar notification showing the home location's temperature, sky and wind,
 * and refreshes it from option changes and moment-model changes. start creates a
 * NotificationModel, runs update once, then subscribes to option changes. update compares the
 * enabled option with a cached flag and, only on a switch, either tears down (cancel, drop the
 * moment listener, stop auto-update) or wires up (moment listener, home location, auto-update).
 * While enabled, update calls render, which picks a builder by API level and posts under one fixed
 * id. update, render and the builders read myModel, so they work only between start and dispose.
 */
package yo.host.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import rs.lib.D;
import rs.lib.RsSystemContext;
import rs.lib.event.EventListener;
import rs.lib.locale.RsLocale;
import rs.lib.unit.UnitConverter;
import rs.lib.unit.UnitManager;
import rs.lib.unit.UnitSystem;
import rs.lib.unit.Units;
import rs.lib.util.RsUtil;
import rs.lib.util.StringUtil;
import rs.lib.util.Timer;

import yo.app.activity.AppActivity;
import yo.app.lib.R;
import yo.host.Host;
import yo.host.model.options.Options;
import yo.host.model.options.OptionsNotification;
import yo.lib.model.location.Location;
import yo.lib.model.location.moment.MomentModel;
import yo.lib.model.location.weather.CurrentWeather;
import yo.lib.model.location.weather.ForecastWeather;
import yo.lib.model.location.weather.LocationWeather;
import yo.lib.model.weather.SkyDescriptionLocale;
import yo.lib.model.weather.WeatherUtil;
import yo.lib.model.weather.model.Weather;
import yo.lib.model.weather.model.Wind;
import yo.lib.ui.weather.SkyImageIdPicker;

public class NotificationController {
	/**
	 * One id is used by both notify and cancel, so each render replaces the previous notification
	 * instead of adding a second one.
	 */
	private static final int TEMPERATURE_NOTIFICATION_ID = 30;

	public NotificationController() {

	}

	/**
	 * Created by start and cleared by dispose; update and every render helper dereference it, so a
	 * non-null value marks the running state.
	 */
	private NotificationModel myModel;
	private Timer myTestTimer;
	/**
	 * Last applied value of the enabled option; update acts only when the option differs from it,
	 * so repeated option events do not add the moment listener twice or restart auto-update.
	 */
	private boolean myIsNotificationsEnabled = false;

	/**
	 * A second call logs a severe stack trace and then replaces the model; update runs before the
	 * options listener is added so the current option state is applied immediately.
	 */
	public void start() {
		if (myModel != null)
			D.severeStackTrace("NotificationController.start() called for the second time");
		myModel = new NotificationModel();
		update();
		Options.geti().onChange.add(onOptionsChange);
	}

	/**
	 * Safe to call more than once, because everything is torn down only while a model exists. The
	 * moment listener is removed even if it was never added. The notification goes with the model,
	 * so a later start posts it afresh.
	 */
	public void dispose(){
		if (myModel!=null) {
			removeTemperatureNotification();
			myIsNotificationsEnabled = false;
			Options.geti().onChange.remove(onOptionsChange);
			myModel.getMomentModel().onChange.remove(onMomentModelChange);
			myModel.dispose();
			myModel = null;
		}
	}

	/**
	 * Any options change reruns update, not only notification options, so unit or lock-screen
	 * changes also redraw the notification.
	 */
	private EventListener onOptionsChange = new EventListener() {
		public void onEvent(Object sender, Object event) {
			update();
		}
	};

	/**
	 * Registered only while notifications are enabled, so weather or time changes in the moment
	 * model redraw the notification.
	 */
	private EventListener onMomentModelChange = new EventListener() {
		@Override
		public void onEvent(Object sender, Object event) {
			update();
		}
	};

	/**
	 * Example: enabled turns from false to true, so the moment listener is added, the location is
	 * set to home, auto-update starts unless D.NO_WEATHER_AUTO_UPDATE is set, and render runs.
	 * When it turns from true to false, the notification is cancelled and the method returns
	 * before render.
	 */
	final void update() {
		Location location = myModel.getLocation();
		location.name = "Notification";
		LocationWeather weather = location.weather;
		CurrentWeather current = weather.current;
		ForecastWeather forecast = weather.forecast;
		MomentModel momentModel = myModel.getMomentModel();
		boolean isNotificationsEnabled = OptionsNotification.isNotificationsEnabled();
		if (myIsNotificationsEnabled != isNotificationsEnabled) {
			myIsNotificationsEnabled = OptionsNotification.isNotificationsEnabled();
			if (!isNotificationsEnabled) {
				removeTemperatureNotification();
				momentModel.onChange.remove(onMomentModelChange);
				current.setAutoUpdate(false);
				forecast.setAutoUpdate(false);
				return;
			}
			momentModel.onChange.add(onMomentModelChange);
			location.setLocationId( Location.ID_HOME);
			if (!D.NO_WEATHER_AUTO_UPDATE) {
				current.setAutoUpdate(true);
				forecast.setAutoUpdate(true);
			}
		}
		// Runs on every call while enabled, even when nothing switched, so each event refreshes
		// text and icons.
		if (myIsNotificationsEnabled) render();
	}

	private void render() {
		RsSystemContext sc = RsSystemContext.geti();
		Context context = sc.getContext();
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder nb = new NotificationCompat.Builder(context);

		// Priority needs API 16; the temperature option selects maximum priority, otherwise
		// minimum.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			nb.setPriority(OptionsNotification.isTemperatureEnabled() ? NotificationCompat.PRIORITY_MAX : NotificationCompat.PRIORITY_MIN);
		}
		// Below Lollipop visibility is always public, whatever the lock-screen option says.
		int visibility = OptionsNotification.showOnLockScreen() || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
				? NotificationCompat.VISIBILITY_PUBLIC
				: NotificationCompat.VISIBILITY_SECRET;
		nb.setVisibility(visibility);

		// API 11 and above get the custom RemoteViews layout with image and tint; older devices
		// get plain title and text.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			customUpdateNotificationBuilder(nb);
		} else {
			classicUpdateNotificationBuilder(nb);
		}

		Intent intent = new Intent(context, AppActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// FLAG_UPDATE_CURRENT reuses the same pending intent across renders, and SINGLE_TOP avoids
		// stacking another activity instance when it is already on top.
		PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		nb.setContentIntent(pi);
		nb.setAutoCancel(false);
		nb.setOnlyAlertOnce(false);
		// Ongoing and not auto-cancelled, so tapping or swiping does not remove it; within this
		// class only removeTemperatureNotification cancels it.
		nb.setOngoing(true);

		Notification notification = nb.build();

		nm.notify(TEMPERATURE_NOTIFICATION_ID, notification);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void customUpdateNotificationBuilder (NotificationCompat.Builder builder){
		RsSystemContext sc = RsSystemContext.geti();
		Context context = sc.getContext();

		RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
		builder.setContent(remoteView);

		MomentModel momentModel = myModel.getMomentModel();
		Weather weather = momentModel.weather;

		String smallIconFileName = findSmallIconFileName();

		// The small icon is a drawable found by name at runtime, so every name
		// findSmallIconFileName can return needs a drawable; getIdentifier returns 0 when none
		// matches.
		int resId = context.getResources().getIdentifier(smallIconFileName, "drawable", context.getPackageName());
		builder.setSmallIcon(resId);

		// Fallback large image when the sky picker returns no id; otherwise the icon index is zero
		// padded into the drawable name.
		String largeImageFileName = "ic_yowindow";
		SkyImageIdPicker skyImageIdPicker = Host.geti().getModel().getSkyImageIdPicker();
		String skyImageId = skyImageIdPicker.pickForDayTime(weather, momentModel.isNight());
		D.p("skyIconId="+skyImageId);
		if (skyImageId != null) {
			int imageIndex = skyImageIdPicker.getSkyIconIndex(skyImageId);
			largeImageFileName = "weather_icons_large_" + StringUtil.zeroPad(imageIndex);
		}
		D.p("largeImageFileName="+largeImageFileName);
		int largeImageResId = context.getResources().getIdentifier(largeImageFileName, "drawable", context.getPackageName());
		remoteView.setImageViewResource(R.id.weather_icon, largeImageResId);

		Location location = myModel.getLocation();
		// Used when the location has no id yet, so getInfo is not called.
		String locationName = "?";
		if (location.getLocationId() != null) {
			locationName = location.getInfo().getName();
		}

		String topText = "YoWindow";
		String bottomText = "";

		// With expired weather the top text stays the fixed default and the bottom line stays
		// empty, so no stale sky or wind text is shown.
		if (!weather.isExpired()) {
			String description = weather.sky.description.getValue();
			if (description != null) {
				topText = SkyDescriptionLocale.get(description) + ". ";
			}
			topText += locationName;

			String windText = formatWind(weather);
			if (windText != null) {
				bottomText = RsLocale.get("Wind") + " " + windText;
			}
		}
		remoteView.setTextViewText(R.id.top, topText);
		remoteView.setTextViewText(R.id.bottom, bottomText);

		String text = WeatherUtil.formatTemperature(weather, false, true);
		remoteView.setTextViewText(R.id.temperature, text);

		// Tint choice: mostly cloudy, overcast and any other sky each have a day color and a night
		// color, picked by the clouds value and the moment's night flag.
		text = weather.sky.clouds.getValue();
		int colorRgb;
		if (RsUtil.equal(text, "mostlyCloudy")) {
			colorRgb = 0x4B7D94;
			if (momentModel.isNight()) {
				colorRgb = 0x31444A;
			}
		} else {
			if (weather.sky.isOvercast()) {
				colorRgb = 0x5F686C;
				if (momentModel.isNight()) {
					colorRgb = 0x3B4143;
				}
			} else {
				colorRgb = 0x017EBC;
				if (momentModel.isNight()) {
					colorRgb = 0x222F55;
				}
			}
		}
		resId = R.id.background;
		remoteView.setImageViewResource(resId, R.drawable.notification_background);
		// ORing in the full alpha byte turns the 24-bit RGB value into an opaque ARGB color for
		// the color filter.
		remoteView.setInt(resId, "setColorFilter", 0xff000000 | colorRgb);
	}

	/**
	 * Same text rules as the custom layout, written into the standard title and text fields; no
	 * large image or tint is set.
	 */
	private void classicUpdateNotificationBuilder (NotificationCompat.Builder builder) {
		RsSystemContext sc = RsSystemContext.geti();
		Context context = sc.getContext();

		Location location = myModel.getLocation();
		MomentModel momentModel = myModel.getMomentModel();

		String locationName = "?";
		if (location.getLocationId() != null) {
			locationName = location.getInfo().getName();
		}

		Weather weather = momentModel.weather;

		String topText = "YoWindow";
		String bottomText = "";

		if (!weather.isExpired()) {
			String description = weather.sky.description.getValue();
			if (description != null) {
				topText = SkyDescriptionLocale.get(description) + ". ";
			}
			topText += locationName;

			String windText = formatWind(weather);
			if (windText != null) {
				bottomText = RsLocale.get("Wind") + " " + windText;
			}
		}

		builder.setContentTitle(topText);
		builder.setContentText(bottomText);

		String smallIconFileName = findSmallIconFileName();
		int resId = context.getResources().getIdentifier(smallIconFileName, "drawable", context.getPackageName());
		builder.setSmallIcon(resId);
	}

	/**
	 * Returns null when the speed is NaN so callers leave the wind line empty. Speeds pass through
	 * Math.abs, and gusts are appended after a dash only when they differ from the speed by more
	 * than 0.01, so speed 5 with gusts 5.005 shows one value.
	 */
	private String formatWind(Weather weather){
		Wind wind = weather.wind;
		float windSpeed = wind.speed.getValue();
		if (Float.isNaN(windSpeed)) return null;

		String name = "wind_speed";
		String text = UnitManager.geti().formatAspect(name, Math.abs(windSpeed), false);
		float v = wind.gustsSpeed.getValue();
		if (!Float.isNaN(v) && Math.abs(Math.abs(windSpeed) - Math.abs(v)) > 0.01) {
			text += "-" + UnitManager.geti().formatAspect(name, Math.abs(v), false);
		}
		text += " " + Units.getPostfix(UnitManager.geti().getUnitSystem().getUnit(name));
		// A variable direction replaces the direction text; otherwise a NaN direction adds
		// nothing.
		if (wind.direction.variable) {
			text += " " + RsLocale.get("Variable");
		}
		else {
			v = wind.direction.getValue();
			if (!Float.isNaN(v)) {
				text += " (" + WeatherUtil.formatWindDirection(v, true, false) + ")";
			}
		}

		return text;
	}

	/**
	 * Converts the temperature from the cwf system's unit to the active unit before building the
	 * name.
	 */
	private String findSmallIconFileName(){
		Weather weather = myModel.getMomentModel().weather;
		float temperature = weather.temperature.getValue();
		UnitManager unitManager = UnitManager.geti();
		UnitSystem cwfUnitSystem = unitManager.getUnitSystem("cwf");
		String name = "temperature";
		String activeUnit = UnitManager.geti().getUnitSystem().getUnit(name);
		String cwfUnits = cwfUnitSystem.getUnit(name);
		float displayTemperature = UnitConverter.geti().convert(cwfUnits, activeUnit, temperature);
		// Expired weather forces NaN so the transparent fallback icon is used.
		if (weather.isExpired()) displayTemperature = Float.NaN;
		String smallIconFileName;
		if (!Float.isNaN(displayTemperature)) {
			int rounded;
			// Clamped to -60..130 before rounding. Example: 21.6 gives t22, -3.4 rounds to -3 and
			// gives t_3, -0.4 rounds to 0 and gives t0, 200 gives t130.
			if (displayTemperature >= 0) {
				if (displayTemperature > 130) displayTemperature = 130;
				rounded = Math.round(displayTemperature);
			}
			else {
				if (displayTemperature < -60) displayTemperature = -60;
				rounded = Math.round(displayTemperature);
			}
			smallIconFileName = rounded >= 0 ? "t" + Integer.toString(rounded) : "t_" + Integer.toString(Math.abs(rounded));
		}
		else {
			smallIconFileName = "ic_yowindow_transparent";
		}
		return smallIconFileName;
	}

	private void removeTemperatureNotification() {
		RsSystemContext sc = RsSystemContext.geti();
		Context context = sc.getContext();
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(TEMPERATURE_NOTIFICATION_ID);
	}

	/**
	 * Null before start and after dispose.
	 */
	public NotificationModel getModel() {
		return myModel;
	}
}
