package yo.app.videoCapture;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

import yo.app.App;
import yo.lib.model.location.moment.Moment;

/**
 * For capturing a video of a day: while playing, each GL frame moves the moment on by
 * DAY_MS / FRAMES, so a day passes in FRAMES frames.
 */
public class DaySwipeScript {
	public static final long DAY_MS = 24 * 3600000L;
	public static final int FRAMES = 600;
	private final App myApp;
	private boolean myIsPlay;

	private final EventListener onTick = new EventListener() {
		public void onEvent(Event e) {
			if (!myIsPlay)
				return;
			Moment moment = myApp.getModel().getMomentModel().moment;
			// Step per frame: 86,400,000 / 600 = 144,000 ms, that is 2.4 minutes.
			moment.setGmt(moment.getGmt() + DAY_MS / FRAMES);
			// This also restarts the controller's live-tick wait, so while playing no extra live
			// tick fires.
			myApp.getMomentController().momentChanged();
		}
	};

	public DaySwipeScript(App app) {
		myApp = app;
	}

	public void start() {
		myApp.glThreadController.getOnTickSignal().add(onTick);
	}

	public boolean isPlay() {
		return myIsPlay;
	}

	public void setPlay(boolean value) {
		myIsPlay = value;
	}
}
