// Renderer stand-in: a rectangle with a colour per corner; draws nothing.
package rs.lib.pixi;

public class Quad extends DisplayObject {
	/**
	 * Neither call keeps anything, so colours and size cannot be read back.
	 */
	public void setVertexColor24(int index, int color) {
	}

	public void setSize(float width, float height) {
	}
}
