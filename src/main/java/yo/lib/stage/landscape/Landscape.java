package yo.lib.stage.landscape;

import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.task.CompositeTask;

import yo.lib.stage.YoStage;
import yo.lib.stage.model.YoStageModel;
import yo.lib.stage.model.YoStageModelDelta;

/**
 * A scene on a stage model, made of parts under its land. Its life: setStageModel, the preload
 * (contributePreloadTask, run by the caller), start, attach to a container, play and ticks of the
 * stage model's ticker, detach, dispose.
 */
public class Landscape {
	public Signal onContentErrorChange = new Signal();
	private Exception myContentError;
	public float pixelsPerMeter = 1f;
	public yo.lib.model.landscape.LandscapeInfo info;
	protected YoStageModel myStageModel;
	protected LandPart myLand;
	private DisplayObjectContainer myContentDob;
	private boolean myIsPlay;

	/**
	 * Each change of the stage model goes to the land, which passes it down the tree.
	 */
	private EventListener onStageModelChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			myLand.stageModelChange((YoStageModelDelta) ((DeltaEvent) e).delta);
		}
	};

	public Landscape(LandPart land) {
		myLand = land;
	}

	public void setStageModel(YoStageModel stageModel) {
		myStageModel = stageModel;
		// The parts take the stage model from the landscape here, so this must come before start.
		myLand.setLandscape(this);
	}

	public YoStageModel getStageModel() {
		return myStageModel;
	}

	public LandPart getLand() {
		return myLand;
	}

	/**
	 * The art is drawn at its own size.
	 */
	public float getVectorScale() {
		return 1;
	}

	public DisplayObjectContainer getContentDob() {
		return myContentDob;
	}

	public void contributePreloadTask(CompositeTask task, YoStage stage) {
		myLand.contributePreloadTask(task, stage);
	}

	public void start() {
		myStageModel.onChange.add(onStageModelChange);
		myLand.start();
	}

	public void attach(DisplayObjectContainer dob) {
		// Set before the land attaches, since the land looks up its content in this container.
		myContentDob = dob;
		myLand.attach();
	}

	public void detach() {
		// The parts detach while the container is still set; it is cleared after them.
		myLand.detach();
		myContentDob = null;
	}

	public boolean isPlay() {
		return myIsPlay;
	}

	public void setPlay(boolean value) {
		// Set before the land is told, since parts attaching later read play from the landscape.
		myIsPlay = value;
		myLand.setPlay(value);
	}

	/**
	 * A key or debug event; true when a part handled it.
	 */
	public boolean specialEvent(String type) {
		return myLand.specialEvent(type);
	}

	public void dispose() {
		// dispose may come without a stage model ever set.
		if (myStageModel != null)
			myStageModel.onChange.remove(onStageModelChange);
		myLand.dispose();
	}

	/**
	 * An error in the landscape's content (a part that failed), null when none.
	 */
	public Exception getContentError() {
		return myContentError;
	}

	public void setContentError(Exception value) {
		// Dispatches even when the value is unchanged.
		myContentError = value;
		onContentErrorChange.dispatch(null);
	}
}
