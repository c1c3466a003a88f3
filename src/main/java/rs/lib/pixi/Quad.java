package rs.lib.pixi;

/**
 * Renderer stand-in: a rectangle with a colour per corner; keeps what is set, draws nothing.
 */
public class Quad extends DisplayObject {
	public int[] vertexColors = new int[4];
	public float width;
	public float height;

	public void setVertexColor24(int index, int color) {
		vertexColors[index] = color;
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}
}
