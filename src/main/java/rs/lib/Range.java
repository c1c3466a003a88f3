package rs.lib;

/**
 * A span of values from start to end.
 */
public class Range {
	/**
	 * No order is enforced; start may exceed end.
	 */
	public float start;
	public float end;

	public Range(float start, float end) {
		this.start = start;
		this.end = end;
	}

	public void set(float start, float end) {
		this.start = start;
		this.end = end;
	}
}
