/*
 * Lays out the container's RsControl children in one column. A first pass applies each child's
 * pending layout, stacks it down from the top padding and finds the widest. A second pass aligns
 * each child to the left padding or to the right edge of that widest column.
 */
package rs.lib.controls.layout;

import android.view.Gravity;

import rs.lib.controls.RsControl;
import rs.lib.pixi.DisplayObject;

/**
 * Stacks a container's controls top down inside the padding and sizes the container to them;
 * horizontal align takes Gravity.LEFT or Gravity.RIGHT.
 */
public class VerticalLayout {
	private int myHorizontalAlign = Gravity.LEFT;
	private float myPaddingLeft;
	private float myPaddingRight;
	private float myPaddingTop;
	private float myPaddingBottom;

	public void setHorizontalAlign(int value) {
		myHorizontalAlign = value;
	}

	public void setPaddingLeft(float value) {
		myPaddingLeft = value;
	}

	public void setPaddingRight(float value) {
		myPaddingRight = value;
	}

	public void setPaddingTop(float value) {
		myPaddingTop = value;
	}

	public void setPaddingBottom(float value) {
		myPaddingBottom = value;
	}

	public void apply(RsControl container) {
		float innerWidth = 0;
		float y = myPaddingTop;
		for (DisplayObject d : container.children) {
			if (!(d instanceof RsControl))
				continue;
			RsControl c = (RsControl) d;
			c.apply();
			c.setY(y);
			y += c.getHeight();
			innerWidth = Math.max(innerWidth, c.getWidth());
		}
		for (DisplayObject d : container.children) {
			if (!(d instanceof RsControl))
				continue;
			// Right alignment shifts a child by its gap to the widest child: widths 80 and 50 put
			// the narrower one at paddingLeft+30. Any value other than Gravity.RIGHT counts as
			// left.
			float space = innerWidth - ((RsControl) d).getWidth();
			d.setX(myPaddingLeft + (myHorizontalAlign == Gravity.RIGHT ? space : 0));
		}
		container.setSizeInternal(myPaddingLeft + innerWidth + myPaddingRight, y + myPaddingBottom);
	}
}
