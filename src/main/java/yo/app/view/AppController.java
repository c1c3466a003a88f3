/*
 * Holds the controllers created after the preload and drives the stage model's ticker from GL
 * frames. afterPreload makes the ad controllers and subscribes the tick listener, and dispose
 * removes it. requestSleep and releaseSleep keep a counter and touch the landscape only when it
 * moves between zero and one.
 */
package yo.app.view;

import android.os.SystemClock;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

import yo.app.App;
import yo.app.view.ads.BannerController;
import yo.app.view.ads.InterstitialController;
import yo.lib.stage.landscape.Landscape;

/**
 * Runs the app after the preload: each GL frame ticks the stage model by the time passed, unless
 * asleep. Sleep is requested and released in pairs; while any request holds, the landscape stops.
 */
public class AppController {
	private final App myApp;
	private int mySleepCount;
	/**
	 * -1 means there is no previous frame. The next tick only records the time, so time spent
	 * asleep never reaches the ticker as one large delta.
	 */
	private long myLastTickMs = -1;
	private WaitScreenController myWaitScreenController;
	private BannerController myBannerController;
	private InterstitialController myInterstitialController;
	private TutorialInspectorController myTutorialInspectorController;

	private final EventListener onTick = new EventListener() {
		public void onEvent(Event e) {
			if (mySleepCount > 0)
				return;
			long ms = SystemClock.uptimeMillis();
			if (myLastTickMs != -1)
				myApp.getView().screen.yostage.getModel().ticker.tick(ms - myLastTickMs);
			myLastTickMs = ms;
		}
	};

	public AppController(App app) {
		myApp = app;
	}

	public void afterPreload() {
		myBannerController = new BannerController();
		myInterstitialController = new InterstitialController();
		myApp.glThreadController.getOnTickSignal().add(onTick);
	}

	public void requestSleep() {
		mySleepCount++;
		if (mySleepCount == 1)
			setPlay(false);
	}

	public void releaseSleep() {
		// Extra releases are ignored, so the count never goes below zero.
		if (mySleepCount == 0)
			return;
		mySleepCount--;
		if (mySleepCount == 0)
			setPlay(true);
	}

	private void setPlay(boolean value) {
		// Resetting the last tick drops the gap across the pause from the next delta.
		myLastTickMs = -1;
		// The view's screen must already be set, as AppView.afterPreload does.
		Landscape landscape = myApp.getView().screen.yostage.getLandscape();
		if (landscape != null)
			landscape.setPlay(value);
	}

	public WaitScreenController getWaitScreenController() {
		// Created on first use, which must come after the view's wait screen exists.
		if (myWaitScreenController == null)
			myWaitScreenController = new WaitScreenController(myApp.getView().waitScreen);
		return myWaitScreenController;
	}

	public BannerController getBannerController() {
		return myBannerController;
	}

	public InterstitialController getInterstitialController() {
		return myInterstitialController;
	}

	public TutorialInspectorController requestTutorialInspectorController() {
		if (myTutorialInspectorController == null)
			myTutorialInspectorController = new TutorialInspectorController();
		return myTutorialInspectorController;
	}

	public void dispose() {
		myApp.glThreadController.getOnTickSignal().remove(onTick);
	}
}
