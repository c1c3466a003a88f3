package yo.lib.stage;

import rs.lib.pixi.BaseTextureLoadTask;
import rs.lib.pixi.Stage;
import rs.lib.task.Task;

/**
 * The textures every landscape shares: the overcast sky.
 */
public class CoreTextures {
	public BaseTextureLoadTask overcastTextureTask;

	/**
	 * On the GL thread: the load, made once, through the thread's stage's renderer.
	 */
	public Task requestLoadTask() {
		// Made once and reused, so later calls get the same task, finished or not; the first
		// caller's thread picks the texture manager.
		if (overcastTextureTask == null)
			overcastTextureTask = new BaseTextureLoadTask(Stage.getThreadInstance().renderer.getTextureManager(), "core/overcast.png");
		return overcastTextureTask;
	}
}
