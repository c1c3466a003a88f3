package rs.lib.animator;

import java.util.ArrayList;

import android.os.SystemClock;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.thread.RsThreadManager;

/**
 * Runs over its duration on the ticks of the thread that starts it (the GL thread's tick signal),
 * easing in and out; listeners are told as Android's animators tell theirs (a cancel also ends).
 */
public abstract class Animator {
	public interface AnimatorListener {
		void onAnimationStart(Animator animator);

		void onAnimationEnd(Animator animator);

		void onAnimationCancel(Animator animator);

		void onAnimationRepeat(Animator animator);
	}

	private final ArrayList<AnimatorListener> myListeners = new ArrayList<>();
	private long myDuration = 300;
	private long myStartMs;
	private Signal myTickSignal;

	private final EventListener onTick = new EventListener() {
		@Override
		public void onEvent(Event e) {
			// Elapsed share of duration, capped at 1 so the last frame lands exactly on the end.
			float f = Math.min(1, (SystemClock.uptimeMillis() - myStartMs) / (float) myDuration);
			// Cosine ease: f 0, 0.5 and 1 give 0, 0.5 and 1, slow at both ends.
			animateValue((float) (Math.cos((f + 1) * Math.PI) / 2 + 0.5));
			if (f == 1)
				finish(false);
		}
	};

	public void addListener(AnimatorListener listener) {
		myListeners.add(listener);
	}

	public void setDuration(long ms) {
		myDuration = ms;
	}

	public boolean isRunning() {
		return myTickSignal != null;
	}

	public void start() {
		myStartMs = SystemClock.uptimeMillis();
		// Ticks come from the thread that calls start.
		myTickSignal = RsThreadManager.getCurrentThreadController().getOnTickSignal();
		onStart();
		// Listeners are copied so they may add or remove listeners while being told.
		for (AnimatorListener l : new ArrayList<>(myListeners))
			l.onAnimationStart(this);
		// Subscribed last, so no tick runs before onStart and the start callbacks.
		myTickSignal.add(onTick);
	}

	public void cancel() {
		if (isRunning())
			finish(true);
	}

	private void finish(boolean cancelled) {
		// Cleared before listeners run, so isRunning is false in their callbacks.
		myTickSignal.remove(onTick);
		myTickSignal = null;
		for (AnimatorListener l : new ArrayList<>(myListeners)) {
			// A cancel tells each listener cancel, then end.
			if (cancelled)
				l.onAnimationCancel(this);
			l.onAnimationEnd(this);
		}
	}

	protected abstract void onStart();

	/**
	 * @param fraction eased progress, 0 to 1
	 */
	protected abstract void animateValue(float fraction);
}
