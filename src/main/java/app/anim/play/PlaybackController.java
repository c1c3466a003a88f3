/*
 * Selects and runs clips for one AnimationRoot. setClips stores the armature's animations. play
 * finds one by name and starts a pooled ClipPlayer on it, replacing any current player. update
 * forwards scaled time to the player while playing, and stop and dispose return the player and its
 * tracks to the pools.
 */
package app.anim.play;

import app.anim.AnimationRoot;
import app.anim.model.Animation;

import java.util.ArrayList;

import rs.lib.util.RsUtil;

public class PlaybackController {
	private AnimationRoot owner;
	private ArrayList clips;
	private ClipPlayer player;
	private float playbackSpeed;
	private boolean playing;
	private ArrayList clipNames;

	public PlaybackController(AnimationRoot owner) {
		this.owner = owner;
		this.clipNames = new ArrayList();
		playbackSpeed = 1.0f;
		playing = false;
	}

	public void dispose() {
		if (owner == null)
			return;
		stop();
		clipNames.clear();
		owner = null;
		clips = null;
		clipNames = null;
	}

	public void stop() {
		playing = false;
		if (player == null)
			;
		else {
			player.releaseTracks();
			ClipPlayerPool.getInstance().recycle(player);
			player = null;
		}
	}

	/**
	 * When the name is not found, returns null and leaves the current player running.
	 */
	public ClipPlayer play(String clipName) {
	Animation clip = findClip(clipName);
		if (clip == null)
			return null;
		playing = true;
		if (player != null) {
			// The old player is recycled before the new one starts. Its tweens leave their items
			// first, and the new player's sync binds fresh ones.
			player.wrapTrackAngles();
			stopCurrent();
		}
	ClipPlayer ret = ClipPlayerPool.getInstance().obtain();
		ret.looping = true;
		ret.start(owner, clip, 1.0f);
		player = ret;
		return ret;
	}

	private Animation findClip(String clipName) {
	Animation ret = null;
		if (clips == null)
			return ret;
		for (int i = 0, n = clips.size(); i < n;) {
			ret = (Animation) clips.get(i++);
			if (RsUtil.equal(ret.name, clipName))
				break;
			ret = null;
		}

		return ret;
	}

	public void pause() {
		playing = false;
	}

	public void update(float dt) {
		// While paused or stopped, the clip's time does not advance.
		if (!playing)
			return;
		player.advance(playbackSpeed * dt);
	}

	public void setSpeed(float value) {
	// NaN or a negative value falls back to 1, so this speed factor is not negative.
	if (Float.isNaN(value) || value < 0.0f) {
	value = 1.0f;
		}
		playbackSpeed = value;
	}

	public void setClips(ArrayList value) {
		clips = value;
		clipNames.clear();
		// clipNames mirrors the clip names in the same order.
		for (int i = 0, n = clips.size(); i < n;) {
		Animation clip = (Animation) clips.get(i++);
			clipNames.add(clip.name);
		}

	}

	public boolean isActive() {
	return playing && !isComplete();
	}

	/**
	 * Complete when there is no player, or when the player reports done.
	 */
	public boolean isComplete() {
		if (player != null) {
			if (!player.isDone())
				return false;
			return player.isDone();
		}
		return true;
	}

	private void stopCurrent() {
		ClipPlayerPool.getInstance().recycle(player);
		player = null;
	}

}
