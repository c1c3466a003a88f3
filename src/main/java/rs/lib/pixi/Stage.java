// Renderer stand-in: the root of a display tree; draws nothing.
package rs.lib.pixi;

import android.view.MotionEvent;

import rs.lib.controls.RsControl;
import rs.lib.controls.UiManager;
import rs.lib.event.Event;
import rs.lib.font.FontAtlas;

/**
 * The root of a thread's display tree (the one made last on that thread). Taps
 * reach the interactive control under them: a down and an up on the same control dispatch its
 * onMotion.
 */
public class Stage extends DisplayObjectContainer {
	private static final ThreadLocal<Stage> ourThreadInstance = new ThreadLocal<>();
	public PixiRenderer renderer;
	private final FontAtlas myFontAtlas = new FontAtlas();
	private final UiManager myUiManager = new UiManager();
	private RsControl myPressed;

	public static Stage getThreadInstance() {
		return ourThreadInstance.get();
	}

	public Stage() {
		// Each new Stage becomes this thread's instance in place of the last; getThreadInstance
		// gives null on a thread that made none.
		ourThreadInstance.set(this);
	}

	public FontAtlas getFontAtlas() {
		return myFontAtlas;
	}

	public UiManager getUiManager() {
		return myUiManager;
	}

	public void dispatchMotion(MotionEvent e) {
		int action = e.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			// A down on empty space leaves nothing pressed, so its up dispatches nothing.
			myPressed = hitTest(this, e.getX(), e.getY());
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			RsControl c = myPressed;
			// Cleared on both up and cancel; a cancel never dispatches.
			myPressed = null;
			// Both ends must hit the same control, so moving off it before release drops the tap.
			if (action == MotionEvent.ACTION_UP && c != null && c == hitTest(this, e.getX(), e.getY())) {
				Event event = new Event("motion");
				event.target = c;
				c.onMotion.dispatch(event);
			}
		}
	}

	/**
	 * The top interactive control at x, y in the container's parent space.
	 */
	private RsControl hitTest(DisplayObjectContainer container, float x, float y) {
		// Moves x and y into the container's own space; scale and rotation are not applied.
		x -= container.getX();
		y -= container.getY();
		// From the last child back, so the one drawn on top wins.
		for (int i = container.children.size() - 1; i >= 0; i--) {
			DisplayObject d = container.children.get(i);
			if (!d.isVisible())
				continue;
			if (d instanceof RsControl && ((RsControl) d).isInteractive()) {
				RsControl c = (RsControl) d;
				// A control shorter than minTouchHeight gets a band that tall centred on it: 20
				// high with a minimum of 48 reaches 14 above and 14 below.
				float h = Math.max(c.getHeight(), c.minTouchHeight);
				float top = c.getY() + (c.getHeight() - h) / 2;
				if (x >= c.getX() && x < c.getX() + c.getWidth() && y >= top && y < top + h)
					return c;
			}
			// A container is still searched when, as a control, it missed.
			if (d instanceof DisplayObjectContainer) {
				RsControl c = hitTest((DisplayObjectContainer) d, x, y);
				if (c != null)
					return c;
			}
		}
		return null;
	}
}
