/*
 * Links the app's moment model to the stage model and keeps live time moving. Each moment model
 * change is wrapped in a stage model delta. A location switch sets the delta's all flag. A GL tick
 * listener calls momentChanged once LIVE_TICK_MS has passed since the last call. That call
 * dispatches a moment-only change, which flows back through the first listener.
 */
package yo.app.view;

import android.os.SystemClock;

import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.thread.ThreadController;

import yo.app.App;
import yo.lib.model.location.moment.MomentModel;
import yo.lib.model.location.moment.MomentModelDelta;
import yo.lib.stage.model.YoStageModel;
import yo.lib.stage.model.YoStageModelDelta;

/**
 * Passes the moment model's changes on to the stage model, and tells of a moment change each
 * LIVE_TICK_MS of GL frames, so that the live time moves on.
 */
public class AppMomentController {
	private static final long LIVE_TICK_MS = 60000;
	private final ThreadController myThreadController;
	private final MomentModel myMomentModel;
	private final YoStageModel myStageModel;
	/**
	 * Starts at construction, so the first live tick comes LIVE_TICK_MS after the controller is
	 * made.
	 */
	private long myLastChangeMs = SystemClock.uptimeMillis();

	private final EventListener onMomentModelChange = new EventListener() {
		public void onEvent(Event e) {
			YoStageModelDelta delta = new YoStageModelDelta();
			delta.momentModelDelta = (MomentModelDelta) ((DeltaEvent) e).delta;
			delta.all = delta.momentModelDelta.location != null && delta.momentModelDelta.location.switched;
			myStageModel.apply(delta);
		}
	};

	private final EventListener onTick = new EventListener() {
		public void onEvent(Event e) {
			// Any momentChanged call, e.g. from DaySwipeScript, restarts the wait, so a live tick
			// comes only after 60000 ms without one.
			if (SystemClock.uptimeMillis() - myLastChangeMs >= LIVE_TICK_MS)
				momentChanged();
		}
	};

	public AppMomentController(App app, YoStageModel stageModel) {
		myThreadController = app.glThreadController;
		myMomentModel = app.getModel().getMomentModel();
		myStageModel = stageModel;
		myMomentModel.onChange.add(onMomentModelChange);
		myThreadController.getOnTickSignal().add(onTick);
	}

	/**
	 * Tells that the moment (its time) changed.
	 */
	public void momentChanged() {
		// Stamped before the dispatch, so a tick run during the listeners does not fire again.
		myLastChangeMs = SystemClock.uptimeMillis();
		MomentModelDelta delta = new MomentModelDelta();
		delta.moment = true;
		myMomentModel.onChange.dispatch(new DeltaEvent("change", delta));
	}

	public void dispose() {
		myMomentModel.onChange.remove(onMomentModelChange);
		myThreadController.getOnTickSignal().remove(onTick);
	}
}
