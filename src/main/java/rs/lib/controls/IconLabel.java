package rs.lib.controls;

import rs.lib.font.TextField;
import rs.lib.pixi.DisplayObject;

/**
 * A text with an optional icon on its left.
 */
public class IconLabel extends RsControl {
	private final DisplayObject myIcon;
	private final TextField myTxt;

	public IconLabel(DisplayObject icon, TextField txt) {
		myIcon = icon;
		myTxt = txt;
		if (icon != null)
			addChild(icon);
		addChild(txt);
	}

	public TextField getTxt() {
		return myTxt;
	}

	public void setText(String value) {
		myTxt.setText(value);
		invalidate();
	}

	@Override
	protected void doLayout() {
		myTxt.apply();
		float iconWidth = myIcon instanceof RsControl ? ((RsControl) myIcon).getWidth() : 0;
		myTxt.setX(iconWidth);
		setSizeInternal(iconWidth + myTxt.getWidth(), myTxt.getHeight());
	}
}
