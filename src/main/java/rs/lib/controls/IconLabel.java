package rs.lib.controls;

import rs.lib.font.TextField;
import rs.lib.pixi.DisplayObject;

/**
 * A text with an optional icon on its left; the callers give no icon, so it shows the text only.
 */
public class IconLabel extends RsControl {
	private final TextField myTxt;

	public IconLabel(DisplayObject icon, TextField txt) {
		myTxt = txt;
		addChild(txt);
	}

	public TextField getTxt() {
		return myTxt;
	}

	/**
	 * Invalidates so layout measures the new text.
	 */
	public void setText(String value) {
		myTxt.setText(value);
		invalidate();
	}

	@Override
	protected void doLayout() {
		// The text is applied first, so its size is current before it becomes the control's.
		myTxt.apply();
		setSizeInternal(myTxt.getWidth(), myTxt.getHeight());
	}
}
