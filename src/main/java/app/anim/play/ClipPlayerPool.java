/*
 * Keeps released ClipPlayers for reuse through one lazily created shared instance. obtain returns
 * the most recently recycled player or a new one. recycle releases the player's tracks and
 * references, then stores it once.
 */
package app.anim.play;

import java.util.ArrayList;

public final class ClipPlayerPool {
	private ArrayList pool;

	public ClipPlayerPool() {
	pool = new ArrayList();
	}

	public ClipPlayer obtain() {
		if (pool.size() == 0) {
		return new ClipPlayer();
		}
	return (ClipPlayer) pool.remove(pool.size() - 1);
	}

	public void recycle(ClipPlayer player) {
		player.release();
		if (pool.indexOf(player) == -1) {
			pool.add(player);
		}
	}

	private static ClipPlayerPool instance;

	public static ClipPlayerPool getInstance() {
		if (instance == null)
		instance = new ClipPlayerPool();
		return instance;
	}
}
