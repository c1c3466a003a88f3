package yo.lib.stage.model;

import yo.lib.model.location.moment.MomentModelDelta;

/**
 * What changed in the stage model; all means everything.
 */
public class YoStageModelDelta {
	public boolean all;
	public MomentModelDelta momentModelDelta;
	/**
	 * day and light are set through |= in updateDayAndLight and never cleared there.
	 */
	public boolean day;
	public boolean light;
}
