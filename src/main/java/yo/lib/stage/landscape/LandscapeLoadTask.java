/*
 * The preload's finish callback only queues afterPreload on the saved ThreadController, so the
 * swap of landscapes runs on the thread that started the task. A landscape id other than the town
 * fails at once, with no preload and no change to the stage's landscape. The old landscape is torn
 * down only after the new one preloaded without error. On any error the old landscape is left as
 * it was.
 */
package yo.lib.stage.landscape;

import java.util.ArrayList;
import java.util.List;

import rs.lib.RsError;
import rs.lib.event.Signal;
import rs.lib.task.CompositeTask;
import rs.lib.task.Task;
import rs.lib.task.TaskEvent;
import rs.lib.thread.RsThreadManager;
import rs.lib.thread.ThreadController;

import yo.lib.landscape.town.TownLandscape;
import yo.lib.model.landscape.LandscapeInfo;
import yo.lib.model.landscape.LandscapeManager;
import yo.lib.stage.YoStage;

/**
 * Loads the landscape named by landscapeString (the town is the one this program holds) onto the
 * stage: the landscape's preload, then, in a later event on the starting thread, beforeFinishSignal,
 * the old landscape's removal and the new one started, attached and playing. A failure is kept as
 * the stage's landscape error and in getErrors().
 */
public class LandscapeLoadTask extends Task {
	public final String landscapeString;
	public LandscapeInfo myLandscapeInfo;
	public String[] myOverridenPropertyNames;
	public Signal beforeFinishSignal = new Signal();
	private final YoStage myYoStage;
	private final ArrayList<RsError> myErrors = new ArrayList<>();
	private ThreadController myThreadController;
	private Landscape myLandscape;
	private CompositeTask myPreloadTask;

	public LandscapeLoadTask(YoStage yoStage, String landscapeString) {
		myYoStage = yoStage;
		this.landscapeString = landscapeString;
	}

	@Override
	protected void doStart() {
		// Saved here because afterPreload must run on this thread, whatever thread the preload
		// finishes on.
		myThreadController = RsThreadManager.getCurrentThreadController();
		if (!LandscapeManager.ID_TOWN.equals(landscapeString)) {
			fail(new RsError("unknownLandscape", "unknown landscape " + landscapeString));
			return;
		}
		myLandscapeInfo = new LandscapeInfo(landscapeString);
		myLandscape = new TownLandscape();
		myLandscape.info = myLandscapeInfo;
		// Hands the stage model to the land and, through setLandscape, to every part before their
		// preload is gathered.
		myLandscape.setStageModel(myYoStage.getModel());
		myPreloadTask = new CompositeTask();
		myLandscape.contributePreloadTask(myPreloadTask, myYoStage);
		myPreloadTask.onFinishCallback = new Task.OnFinishListener() {
			public void onFinish(TaskEvent event) {
				myThreadController.queueEvent(new Runnable() {
					public void run() {
						afterPreload();
					}
				});
			}
		};
		myPreloadTask.start();
	}

	private void afterPreload() {
		// The task may have finished between the preload's finish and this queued event, for
		// example by a cancel; then nothing is attached.
		if (isFinished())
			return;
		Exception error = myPreloadTask.getError();
		if (error != null) {
			fail(new RsError("landscapeLoad", landscapeString + ": " + error.getMessage()));
			return;
		}
		// Listeners run while the old landscape is still on the stage.
		beforeFinishSignal.dispatch(null);
		Landscape old = myYoStage.getLandscape();
		// Detached before disposal, as LandscapePart.remove does for a part.
		if (old != null) {
			old.detach();
			old.dispose();
		}
		// Start, then attach, then play: attach copies the landscape's play state, which is false
		// here, so setPlay(true) afterwards is what calls doPlay on each attached part.
		myLandscape.start();
		myLandscape.attach(myYoStage);
		myLandscape.setPlay(true);
		myYoStage.setLandscape(myLandscape);
		// Cleared only when set, so a stage without an error gets just one onLandscapeChange
		// dispatch from setLandscape.
		if (myYoStage.getLandscapeError() != null)
			myYoStage.setLandscapeError(null);
		done();
	}

	private void fail(RsError error) {
		// The same error goes to getErrors(), to the stage (which dispatches onLandscapeChange)
		// and to the task's error finish.
		myErrors.add(error);
		myYoStage.setLandscapeError(error);
		errorFinish(error);
	}

	@Override
	protected void doCancel() {
		// Null when doStart failed on an unknown landscape before any preload was made.
		if (myPreloadTask != null)
			myPreloadTask.cancel();
	}

	public List<RsError> getErrors() {
		return myErrors;
	}
}
