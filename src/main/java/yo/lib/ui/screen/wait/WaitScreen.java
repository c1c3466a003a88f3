package yo.lib.ui.screen.wait;

import android.os.SystemClock;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.font.FontStyle;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.thread.ThreadController;

/**
 * The screen over the stage while the app loads: it shows a page and fades out over FADE_MS on
 * the GL thread's ticks. Calls from any thread take effect on the GL thread.
 */
public class WaitScreen extends DisplayObjectContainer {
	public interface FinishCallback {
		void onFinish(boolean isCanceled);
	}

	private static final long FADE_MS = 500;
	public FontStyle mediumFontStyle;
	public FontStyle smallFontStyle;
	public FontStyle temperatureFontStyle;
	private final ThreadController myThreadController;
	private DisplayObject myPage;
	private ProgressWaitPage myProgressPage;
	private FinishCallback myFadeCallback;
	private long myFadeStartMs = -1;

	private final EventListener onTick = new EventListener() {
		public void onEvent(Event e) {
			// E.g. 250 ms into the fade: 1 - 250 / 500 = 0.5.
			float alpha = 1 - (SystemClock.uptimeMillis() - myFadeStartMs) / (float) FADE_MS;
			if (alpha > 0) {
				setAlpha(alpha);
				return;
			}
			// Past FADE_MS the alpha is held at 0, the screen hidden, and the fade ends not
			// cancelled.
			setAlpha(0);
			setVisible(false);
			finishFade(false);
		}
	};

	public WaitScreen(ThreadController glThreadController) {
		myThreadController = glThreadController;
	}

	public void setPage(DisplayObject page) {
		if (myPage != null)
			removeChild(myPage);
		myPage = page;
		addChild(page);
	}

	public ProgressWaitPage requestProgressPage() {
		if (myProgressPage == null)
			myProgressPage = new ProgressWaitPage(this);
		return myProgressPage;
	}

	public ProgressWaitPage getProgressPage() {
		return myProgressPage;
	}

	/**
	 * Shows the screen at once; a fade in progress ends cancelled.
	 */
	public void show() {
		myThreadController.queueEvent(new Runnable() {
			public void run() {
				// A running fade ends first, its callback told it was cancelled, so that it cannot
				// hide the screen shown here.
				finishFade(true);
				setAlpha(1);
				setVisible(true);
			}
		});
	}

	/**
	 * The callback (may be null) gets isCanceled true when show() stops the fade.
	 */
	public void fadeOut(final FinishCallback callback) {
		myThreadController.queueEvent(new Runnable() {
			public void run() {
				// Ends a fade already running, so its callback is called once, with true, before
				// this one replaces it.
				finishFade(true);
				myFadeCallback = callback;
				myFadeStartMs = SystemClock.uptimeMillis();
				myThreadController.getOnTickSignal().add(onTick);
			}
		});
	}

	private void finishFade(boolean isCanceled) {
		// -1 means no fade is running, so a second call does nothing.
		if (myFadeStartMs == -1)
			return;
		myFadeStartMs = -1;
		myThreadController.getOnTickSignal().remove(onTick);
		// Cleared before the call, so each callback runs at most once.
		FinishCallback callback = myFadeCallback;
		myFadeCallback = null;
		if (callback != null)
			callback.onFinish(isCanceled);
	}
}
