package yo.lib.stage;

import rs.lib.event.Signal;
import rs.lib.font.FontStyle;
import rs.lib.pixi.DisplayObjectContainer;

import yo.lib.stage.landscape.Landscape;
import yo.lib.stage.model.YoStageModel;

/**
 * The stage that shows a landscape on its stage model. onLandscapeChange tells of a new landscape
 * or a new landscape error (a landscape that failed to load).
 */
public class YoStage extends DisplayObjectContainer {
	/**
	 * Dispatched with no event; listeners read getLandscape and getLandscapeError.
	 */
	public Signal onLandscapeChange = new Signal();
	public FontStyle mediumFontStyle;
	public FontStyle smallFontStyle;
	private final CoreTextures myCoreTextures = new CoreTextures();
	private final YoStageModel myModel;
	private Landscape myLandscape;
	private Exception myLandscapeError;

	public YoStage(YoStageModel model) {
		myModel = model;
	}

	public CoreTextures getCoreTextures() {
		return myCoreTextures;
	}

	public YoStageModel getModel() {
		return myModel;
	}

	public Landscape getLandscape() {
		return myLandscape;
	}

	/**
	 * Only the reference changes; detaching and disposing the old landscape is up to the caller.
	 */
	public void setLandscape(Landscape value) {
		myLandscape = value;
		onLandscapeChange.dispatch(null);
	}

	public Exception getLandscapeError() {
		return myLandscapeError;
	}

	/**
	 * Dispatches even when the value is unchanged, so callers check before clearing it.
	 */
	public void setLandscapeError(Exception value) {
		myLandscapeError = value;
		onLandscapeChange.dispatch(null);
	}
}
