package yo.lib.stage.landscape;

import org.json.JSONObject;

import java.util.Iterator;

import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.task.CompositeTask;
import rs.lib.task.Task;
import rs.lib.texture.SpriteTree;
import rs.lib.util.RsUtil;

import yo.lib.stage.YoStage;

/**
 * The ground of a landscape and the root of its parts. Its sprite tree joins the sprite files in
 * assets that the preload reads; its content is the tree's node named like the part.
 */
public class LandPart extends LandscapePart {
	public SpriteTree spriteTree;
	private String[] mySpriteFiles;

	public LandPart(String name, String[] spriteFiles) {
		super(name);
		mySpriteFiles = spriteFiles;
	}

	@Override
	protected void doContributePreloadTask(CompositeTask task, YoStage stage) {
		// The files are read inside doStart, on the thread that starts the preload.
		task.add(new Task() {
			@Override
			protected void doStart() {
				try {
					JSONObject all = new JSONObject();
					for (String path : mySpriteFiles) {
						JSONObject json = new JSONObject(RsUtil.readAsset(path));
						for (Iterator<String> it = json.keys(); it.hasNext();) {
							String key = it.next();
							// A key in a later file replaces the same key from an earlier one.
							all.put(key, json.get(key));
						}
					}
					// buildContentDob needs this tree, so the preload must have run first.
					spriteTree = new SpriteTree(all);
					done();
				} catch (Exception e) {
					errorFinish(e);
				}
			}
		});
	}

	@Override
	protected DisplayObjectContainer buildContentDob() {
		DisplayObject dob = spriteTree.buildDobForKey(myName);
		// A node that is missing or not a container gives an empty container.
		return dob instanceof DisplayObjectContainer ? (DisplayObjectContainer) dob : new DisplayObjectContainer();
	}
}
