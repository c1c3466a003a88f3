// Renderer stand-in: a line of text that draws nothing.
package rs.lib.font;

import rs.lib.controls.RsControl;

/**
 * Each character measures half the font size wide, and the line the font size high.
 */
public class TextField extends RsControl {
	private final FontStyle myFontStyle;
	private String myText = "";

	public TextField(FontStyle fontStyle) {
		myFontStyle = fontStyle;
	}

	public String getText() {
		return myText;
	}

	public void setText(String value) {
		// Setting the same text skips invalidate, so no relayout happens.
		if (myText.equals(value))
			return;
		myText = value;
		invalidate();
	}

	@Override
	protected void doLayout() {
		// For example, "abc" at size 20 measures 30 wide and 20 high.
		setSizeInternal(myText.length() * myFontStyle.size / 2, myFontStyle.size);
	}
}
