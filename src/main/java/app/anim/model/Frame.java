/*
 * Base frame timed by startTime and duration, with optional action and event strings.
 */
package app.anim.model;

public class Frame {
	public int startTime;
	public int duration;
	public String action;
	public String event;

	public Frame() {
		this.startTime = 0;
		this.duration = 0;
	}

	public void dispose() {
	}
}
