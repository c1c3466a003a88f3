/*
 * Owns one built animation: the display container, the playback controller, the bone items and the
 * sprite nodes. update advances playback, then updates every item, then dispatches the events that
 * the clip player queued during that step. A dispose call made during update only sets
 * disposeRequested, and update carries out the disposal once it finishes. This lets an event
 * listener dispose the root from inside its handler.
 */
package app.anim;

import app.anim.model.Armature;
import app.anim.play.PlaybackController;

import java.util.ArrayList;

import rs.lib.event.Event;
import rs.lib.event.EventDispatcher;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.util.RsUtil;

public class AnimationRoot extends EventDispatcher {
	public String clipName;
	protected DisplayObjectContainer container;
	protected PlaybackController playback;
	public Object userData;
	protected ArrayList displayNodes;
	protected ArrayList items;
	public ArrayList pendingEvents;
	private boolean disposeRequested;
	private boolean updating;
	public Armature clipDef;

	public AnimationRoot(DisplayObjectContainer container) {
		this.container = container;
		playback = new PlaybackController(this);
		displayNodes = new ArrayList();
		items = new ArrayList();
		pendingEvents = new ArrayList();
		disposeRequested = false;
		updating = false;
		clipDef = null;
	}

	public void dispose() {
		int n;
		disposeRequested = true;
		// Inside update this returns early, and update calls dispose again at its end. A call
		// after disposal finds playback null and does nothing.
		if (playback == null || updating)
			return;
		userData = null;
		playback.dispose();
		n = displayNodes.size();
		for (int i = 0; i < n; i++)
			((SpriteNode) displayNodes.get(i)).dispose();

		n = items.size();
		for (int i = 0; i < n; i++)
			((AnimationItem) items.get(i)).dispose();

		displayNodes.clear();
		items.clear();
		pendingEvents.clear();
		clipDef = null;
		playback = null;
		displayNodes = null;
		items = null;
		pendingEvents = null;
	}

	public void update(float dt) {
		updating = true;
		playback.update(dt);
		// Items are updated after playback has moved the tweens, so each item reads this step's
		// tween values.
		for (int i = items.size(); i != 0;) {
			((AnimationItem) items.get(--i)).update();
		}
	// Events queued in pendingEvents are dispatched only here, after all transforms are current.
	// The list is then cleared so each event fires once.
	if (pendingEvents.size() != 0) {
			for (int i = 0, n = pendingEvents.size(); i < n;)
			dispatchEvent((Event) pendingEvents.get(i++));
			pendingEvents.clear();
		}
		updating = false;
		if (disposeRequested)
			dispose();
	}

	public AnimationItem findItem(String name) {
		for (int i = 0, n = items.size(); i < n;) {
			AnimationItem item = (AnimationItem) items.get(i++);
			// Linear search by name; if names repeat, the first match wins.
			if (RsUtil.equal(item.name, name))
				return item;
		}

		return null;
	}

	public void attachItem(AnimationItem item, String parentName,
			boolean recursive) {
		// parentName and recursive are not used; the item joins this root
		item.setParent(this);
	}

	public void addItem(AnimationItem item) {
		// A duplicate add is ignored, so the item appears once in the list.
		if (items.indexOf(item) == -1)
			{
				items.add(item);
			}
	}

	public void removeItem(AnimationItem item) {
		items.remove(item);
	}

	public void addDisplayNode(SpriteNode dnode) {
		if (displayNodes.indexOf(dnode) == -1)
			{
				displayNodes.add(dnode);
			}
	}

	public void removeDisplayNode(SpriteNode dnode) {
		displayNodes.remove(dnode);
	}

	public Armature getClipDef () {
		return clipDef;
	}

	public DisplayObjectContainer getContainer () {
		return container;
	}

	public PlaybackController getPlayback () {
		return playback;
	}
}
