/*
 * Keeps an ordered child list and sets each child's parent field, so an object sits in at most one
 * container; Stage's hit test checks the last child first.
 */
package rs.lib.pixi;

import java.util.ArrayList;

public class DisplayObjectContainer extends DisplayObject {
	public ArrayList<DisplayObject> children = new ArrayList<>();

	public void addChild(DisplayObject child) {
		// The child is detached before the size is read, so re-adding one of this container's own
		// children appends it at the end.
		if (child.parent != null)
			child.parent.removeChild(child);
		addChildAt(child, children.size());
	}

	public void addChildAt(DisplayObject child, int index) {
		if (child.parent != null)
			child.parent.removeChild(child);
		children.add(index, child);
		child.parent = this;
	}

	public void removeChild(DisplayObject child) {
		// parent is cleared only when the child was in this list.
		if (children.remove(child))
			child.parent = null;
	}

	public DisplayObject getChildByName(String name) {
		for (DisplayObject c : children)
			if (name.equals(c.name))
				return c;
		return null;
	}
}
