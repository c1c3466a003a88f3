package yo.lib.town.man;

import rs.lib.actor.Actor2d;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;

import yo.lib.model.weather.model.Weather;
import yo.lib.stage.landscape.Landscape;
import yo.lib.town.street.StreetLife;

/**
 * A pedestrian of the street life: joins its men and its container when made, leaves both when
 * disposed. Direction: 1 toward smaller x, 2 toward greater x, 3 away from the viewer, 4 toward.
 * Speeds are in pixels (x) or depth units (z) per ms.
 */
public class Man extends Actor2d {
	private static final float Z_SPEED_FACTOR = 2;
	public ManLocationRandomiser locationRandomiser;
	public float identityVolumeZ;
	public float identityXSpeed;
	public float preferredSpeed;
	public float xSpeed;
	public float zSpeed;
	public String[] tapSoundNames;
	private StreetLife myStreetLife;
	private DisplayObjectContainer myContent = new DisplayObjectContainer();
	private ManBody myBody;
	private int myDirection = 2;

	public Man(ManContext context) {
		super(context.streetLife.landscape.getStageModel().ticker, context.streetLife.projector);
		myStreetLife = context.streetLife;
		addChild(myContent);
		float k = getLandscape().getVectorScale();
		// The base x speed scales with the landscape: 0.05 pixels per ms at scale 1.
		identityXSpeed = 0.05f * k;
		// Each man walks at 0.8 to 1.2 times the base speed, so 0.04 to 0.06 at scale 1.
		preferredSpeed = identityXSpeed * (0.8f + 0.4f * (float) Math.random());
		locationRandomiser = new ManLocationRandomiser(this);
		myStreetLife.men.add(this);
		// Registered as soon as he is made; dispose removes him from men.
		myStreetLife.getContainer().addChild(this);
	}

	@Override
	protected boolean isStagePlay() {
		return getLandscape().isPlay();
	}

	@Override
	protected void tick(float dt) {
		super.tick(dt);
		// The body is ticked only while the stage plays and the man is not disposed.
		if (!isDisposed() && isStagePlay())
			myBody.tick(dt);
	}

	/**
	 * Leaves the street life; a running script is cancelled first.
	 */
	@Override
	public void dispose() {
		super.dispose();
		// Needs a body set through setBody.
		myBody.dispose();
		myStreetLife.men.remove(this);
	}

	public void randomize() {
		myBody.randomize();
	}

	public DisplayObject getContent() {
		return myContent;
	}

	public void setBody(ManBody body) {
		// Must be called before the first tick or dispose, since both use the body.
		myBody = body;
	}

	public ManBody getBody() {
		return myBody;
	}

	public StreetLife getStreetLife() {
		return myStreetLife;
	}

	public Landscape getLandscape() {
		return myStreetLife.landscape;
	}

	public Weather getWeather() {
		return getLandscape().getStageModel().momentModel.weather;
	}

	public int getDirection() {
		return myDirection;
	}

	public void setDirection(int value) {
		myDirection = value;
		onArmatureChange();
	}

	/**
	 * The profile armature looks toward greater x; it is mirrored for direction 1.
	 */
	void onArmatureChange() {
		// Directions 2, 3 and 4 all leave the content unmirrored.
		myContent.setScaleX(myDirection == 1 ? -1 : 1);
	}

	public void updateXSpeed() {
		// Only direction 1 goes toward smaller x; 3 and 4 also get a positive x speed.
		xSpeed = myDirection == 1 ? -preferredSpeed : preferredSpeed;
	}

	public void updateZSpeed() {
		// Depth speed is twice the preferred speed. Direction 4 goes toward smaller z, and every
		// other direction toward greater z.
		zSpeed = (myDirection == 4 ? -preferredSpeed : preferredSpeed) * Z_SPEED_FACTOR;
	}

	/**
	 * Nothing here reacts to a man in a doorway (a big threat) or indoors.
	 */
	public void setBigThreat(boolean value) {
	}

	public void setOutside(boolean value) {
	}

	/**
	 * The weather model tells no rain yet, so nobody opens an umbrella.
	 */
	public boolean isUmbrellaSelected() {
		return false;
	}
}
