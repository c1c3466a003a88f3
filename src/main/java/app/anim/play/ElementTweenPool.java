/*
 * Shared, lazily created store of ElementTweens. obtain reuses the last recycled tween or makes a
 * new one. recycle stores each tween once and resets it.
 */
package app.anim.play;

import java.util.ArrayList;

public final class ElementTweenPool {
	private ArrayList pool;

	public ElementTweenPool() {
		pool = new ArrayList();
	}

	public ElementTween obtain() {
		if (pool.size() == 0) {
			return new ElementTween();
		}
	return (ElementTween) pool.remove(pool.size() - 1);
	}

	public void recycle(ElementTween tween) {
		if (pool.indexOf(tween) == -1)
			pool.add(tween);
		// reset clears item.tween, so on its next applied update the item falls back to its base
		// transform.
		tween.reset();
	}

	private static ElementTweenPool instance;

	public static ElementTweenPool getInstance() {
		if (instance == null)
			instance = new ElementTweenPool();
		return instance;
	}
}
