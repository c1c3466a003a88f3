package yo.lib.stage.landscape.parts.garland;

import yo.lib.stage.landscape.LandscapePart;
import yo.lib.stage.model.YoStageModelDelta;

/**
 * A garland in its parent's content: it shines while it is dark for a human.
 */
public class GarlandPart extends LandscapePart {
	public GarlandPart(String name) {
		super(name);
	}

	@Override
	protected void doAttach() {
		update();
	}

	@Override
	protected void doStageModelChange(YoStageModelDelta d) {
		// Only on a light or full change, and only while attached, since update needs the content
		// container.
		if (isAttached() && (d.all || d.light))
			update();
	}

	private void update() {
		getContentDob().setVisible(stageModel.light.isDarkForHuman());
	}
}
