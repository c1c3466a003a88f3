package yo.lib.town.house;

import rs.lib.display.DisplayUtil;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Point;

/**
 * A house door: its clip (children "back", behind a man who enters, and "closed", hidden while
 * open), whether someone is using it and where a man reaches it, in screen space.
 */
public class Door {
	public Point enterScreenPoint;
	private DisplayObjectContainer myMc;
	private boolean myIsBusy;
	private boolean myIsOpened;

	public Door(DisplayObjectContainer mc) {
		myMc = mc;
		// Taken once, when the door is built; later moves of the clip do not update it.
		enterScreenPoint = DisplayUtil.localToGlobal(mc, new Point());
		// Starts closed, so the "closed" child, if any, is shown.
		setOpened(false);
	}

	public DisplayObjectContainer getCurrentMc() {
		return myMc;
	}

	public boolean isBusy() {
		return myIsBusy;
	}

	public void setBusy(boolean value) {
		myIsBusy = value;
	}

	public boolean isOpened() {
		return myIsOpened;
	}

	public void setOpened(boolean value) {
		myIsOpened = value;
		DisplayObject closed = myMc.getChildByName("closed");
		// A door without a "closed" child only tracks the flag.
		if (closed != null)
			closed.setVisible(!value);
	}
}
