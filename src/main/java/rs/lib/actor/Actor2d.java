package rs.lib.actor;

import rs.lib.Projector2d;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.util.Ticker;

/**
 * A display object that lives at (x, z) on the ground, drawn through a projector, and runs a
 * script on the ticker. A script that ends by itself makes the actor exit; getX/setX are the
 * ground x, getDobX/setDobX the display position.
 */
public abstract class Actor2d extends DisplayObjectContainer {
	public Signal onExit = new Signal();
	public Projector2d projector;
	public float identityScale = 1;
	protected float myX;
	protected float myZ;
	protected ActorScript myScript;
	private Ticker myTicker;
	private boolean myIsDisposed;

	private EventListener onTick = new EventListener() {
		@Override
		public void onEvent(Event e) {
			tick(myTicker.getDelta());
		}
	};

	public Actor2d(Ticker ticker, Projector2d projector) {
		myTicker = ticker;
		this.projector = projector;
		ticker.onTick.add(onTick);
	}

	protected abstract boolean isStagePlay();

	protected void tick(float dt) {
		if (myScript == null)
			return;
		// The play state reaches the script every tick, even when paused, so it hears pauses.
		boolean play = isStagePlay();
		myScript.setPlay(play);
		if (!play)
			return;
		myScript.tick(dt);
		// A cancelled script was replaced or disposed and must not make the actor exit.
		if (myScript.isFinished() && !myScript.isCancelled()) {
			// Cleared before exit, so a script run by an exit listener is not dropped.
			myScript = null;
			exit();
		}
	}

	public void runScript(ActorScript script) {
		if (myScript != null)
			myScript.cancel();
		myScript = script;
		// Play state is set before start, so doStart sees it and no doPlay fires yet.
		script.setPlay(isStagePlay());
		script.start();
	}

	public ActorScript getScript() {
		return myScript;
	}

	public void exit() {
		onExit.dispatch(new Actor2dEvent(Actor2dEvent.EXIT, this));
	}

	@Override
	public void dispose() {
		myIsDisposed = true;
		if (myScript != null)
			myScript.cancel();
		// Stops the ticker calling tick after dispose.
		myTicker.onTick.remove(onTick);
		super.dispose();
	}

	public boolean isDisposed() {
		return myIsDisposed;
	}

	@Override
	public float getX() {
		return myX;
	}

	@Override
	public void setX(float value) {
		// Stores ground x; the display x is it scaled for the current depth.
		myX = value;
		super.setX(projector.getScreenX(value, myZ));
	}

	public float getZ() {
		return myZ;
	}

	public void setZ(float value) {
		// Depth drives screen y, scale and display x, then draw order.
		myZ = value;
		super.setY(projector.getScreenY(value));
		setScale(identityScale * projector.getScale(value));
		super.setX(projector.getScreenX(myX, value));
		updateZOrder();
	}

	public float getDobX() {
		return super.getX();
	}

	public void setDobX(float value) {
		super.setX(value);
	}

	public void setDobY(float value) {
		super.setY(value);
	}

	/**
	 * Puts the actor behind the actors nearer to the viewer (smaller z) in its container.
	 */
	public void updateZOrder() {
		DisplayObjectContainer p = parent;
		if (p == null)
			return;
		// Removed first, so the scan skips this actor and the index counts only the others.
		p.removeChild(this);
		int index = p.children.size();
		for (int i = 0; i < p.children.size(); i++) {
			DisplayObject c = p.children.get(i);
			// Only actors count. Equal depth goes after the others; none nearer puts this on top.
			if (c instanceof Actor2d && ((Actor2d) c).myZ < myZ) {
				index = i;
				break;
			}
		}
		p.addChildAt(this, index);
	}
}
