/*
 * Runs a life cycle of start, then ticks while playing, then finish. tick reaches doTick only
 * after start, before finish and while play is on. cancel marks the script cancelled before
 * finishing it.
 */
package rs.lib.actor;

/**
 * What an actor does, tick by tick while playing, until it finishes or is cancelled.
 */
public class ActorScript {
	protected boolean myIsPlay;
	private boolean myIsStarted;
	private boolean myIsFinished;
	private boolean myIsCancelled;

	public void start() {
		myIsStarted = true;
		doStart();
	}

	public void tick(float dt) {
		if (myIsStarted && !myIsFinished && myIsPlay)
			doTick(dt);
	}

	public void setPlay(boolean value) {
		// Repeated values are ignored, so doPlay sees only real changes.
		if (myIsPlay == value)
			return;
		myIsPlay = value;
		if (myIsStarted && !myIsFinished)
			doPlay(value);
	}

	public boolean isPlay() {
		return myIsPlay;
	}

	public void finish() {
		if (myIsFinished)
			return;
		myIsFinished = true;
		// A script finished before start never gets doFinish, since doStart never ran.
		if (myIsStarted)
			doFinish();
	}

	public void cancel() {
		if (myIsFinished)
			return;
		myIsCancelled = true;
		finish();
	}

	public boolean isFinished() {
		return myIsFinished;
	}

	public boolean isCancelled() {
		return myIsCancelled;
	}

	protected void doStart() {
	}

	protected void doTick(float dt) {
	}

	protected void doPlay(boolean value) {
	}

	protected void doFinish() {
	}
}
