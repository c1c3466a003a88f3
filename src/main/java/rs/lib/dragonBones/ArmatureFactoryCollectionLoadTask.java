/*
 * Reads every named skeleton file synchronously inside doStart and parses each into a Skeleton. On
 * success it publishes the collection in result and then calls done.
 */
package rs.lib.dragonBones;

import app.anim.model.Skeleton;
import app.anim.model.SkeletonParser;

import java.util.HashMap;

import org.json.JSONObject;

import rs.lib.task.Task;
import rs.lib.util.RsUtil;

/**
 * Reads the skeletons "dir/name.json" from assets into an ArmatureFactoryCollection (result).
 */
public class ArmatureFactoryCollectionLoadTask extends Task {
	public ArmatureFactoryCollection result;
	private String myDir;
	private String[] myNames;

	public ArmatureFactoryCollectionLoadTask(String dir, String[] names) {
		myDir = dir;
		myNames = names;
	}

	@Override
	protected void doStart() {
		try {
			HashMap<String, Skeleton> skeletons = new HashMap<>();
			for (String name : myNames) {
				JSONObject json = new JSONObject(RsUtil.readAsset(myDir + "/" + name + ".json"));
				skeletons.put(name, SkeletonParser.getInstance().parseSkeleton(json));
			}
			result = new ArmatureFactoryCollection(skeletons);
			done();
		} catch (Exception e) {
			// Any failure, from a missing asset to bad JSON, ends the task with the error before
			// result is assigned, so no partial collection is published.
			errorFinish(e);
		}
	}
}
