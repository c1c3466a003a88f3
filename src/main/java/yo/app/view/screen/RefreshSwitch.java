package yo.app.view.screen;

import rs.lib.controls.RsControl;
import rs.lib.pixi.DisplayObject;

/**
 * The pull-to-refresh switch: an icon that its controller fades, turns and colours; hidden until
 * pulled.
 */
public class RefreshSwitch extends RsControl {
	public DisplayObject icon = new DisplayObject();

	public RefreshSwitch() {
		addChild(icon);
		// Alpha 0 makes it invisible, though it stays a child.
		setAlpha(0);
	}
}
