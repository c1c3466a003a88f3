package rs.lib.texture;

import org.json.JSONArray;
import org.json.JSONObject;

import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;

/**
 * Builds display objects from a tree of named symbols: each key maps to a node {"children": [...]}
 * whose children are names of leaves or nodes of their own with a "name" (and maybe an "x" and
 * a "y").
 */
public class SpriteTree {
	private final JSONObject myData;

	public SpriteTree(JSONObject data) {
		myData = data;
	}

	/**
	 * A fresh object for each call, or null for an unknown key.
	 */
	public DisplayObject buildDobForKey(String key) {
		JSONObject node = myData.optJSONObject(key);
		if (node == null)
			return null;
		DisplayObject dob = build(node);
		// The name is the part after the last '/': "a/b/c" gives "c", and a key without '/' stays
		// whole.
		dob.name = key.substring(key.lastIndexOf('/') + 1);
		return dob;
	}

	private DisplayObject build(JSONObject node) {
		JSONArray children = node.optJSONArray("children");
		// A node without children becomes a plain object, not a container.
		if (children == null)
			return new DisplayObject();
		DisplayObjectContainer ret = new DisplayObjectContainer();
		for (int i = 0; i < children.length(); i++) {
			Object c = children.opt(i);
			DisplayObject child;
			if (c instanceof JSONObject) {
				JSONObject o = (JSONObject) c;
				child = build(o);
				// A missing name gives an empty string, and a missing x or y gives 0.
				child.name = o.optString("name");
				child.setX((float) o.optDouble("x", 0));
				child.setY((float) o.optDouble("y", 0));
			} else {
				child = new DisplayObject();
				// A string child names a leaf; any other value is named by its toString.
				child.name = c.toString();
			}
			ret.addChild(child);
		}
		return ret;
	}
}
