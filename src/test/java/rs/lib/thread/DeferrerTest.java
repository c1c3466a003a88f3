/*
 * A pass of deferred work runs as one event on the thread controller, so work queued during a pass
 * goes into a later event and not the running one.
 */
package rs.lib.thread;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

public class DeferrerTest {
	@Test
	public void workAddedDuringAPassWaitsForTheNext() {
		final ArrayList<Runnable> queue = new ArrayList<>();
		final Deferrer deferrer = new Deferrer(new ThreadController() {
			public void queueEvent(Runnable r) {
				queue.add(r);
			}
		});
		final ArrayList<String> done = new ArrayList<>();
		deferrer.invokeLater(() -> {
			done.add("outer");
			deferrer.invokeLater(() -> done.add("inner"));
		});
		// Each remove-and-run plays the thread's next queued event in order.
		queue.remove(0).run();
		assertEquals("[outer]", done.toString());
		queue.remove(0).run();
		assertEquals("[outer, inner]", done.toString());
	}
}
