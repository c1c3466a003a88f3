/*
 * Dresses and colors a woman figure built from three skeletal-animation clips, Profile, Back and
 * Front, on top of ManBody. randomize picks the outfit from the man's weather. Temperature drives
 * the hat, sleeves, neck garment, gloves and shoes, cloud cover drives sunglasses, and colors come
 * from fixed palettes. The public fields it sets are read by the three build methods. Each one
 * places its armature by a stored pivot, then shows, hides and tints named child parts of the
 * head, body, hands, legs and handbag. reflectUmbrellaState later swaps hand, handbag and umbrella
 * visibility on the current armature and restyles the umbrella body.
 */
package yo.lib.town.man;

import app.anim.AnimationBuilder;
import app.anim.AnimationItem;
import app.anim.AnimationRoot;

import java.util.HashMap;

import rs.lib.color.ColorModelConverter;
import rs.lib.color.HslColor;
import rs.lib.dragonBones.ArmatureProperties;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Point;
import rs.lib.util.MathUtil;
import rs.lib.util.RandomUtil;
import rs.lib.util.RsUtil;

import yo.lib.model.weather.model.Weather;
import yo.lib.model.weather.model.WeatherSky;

/**
 * Woman body graphics
 */
public class WomanBody extends ManBody {
	/**
	 * Index of the "nothing" slot, shared by the neck-garment and handbag probability arrays; both
	 * NECK_GARMENT_NAMES and HANDBAG_NAMES hold null at index 0 to match.
	 */
	private static final int NO = 0;
	/**
	 * COLLAR and SCARF must equal the positions of "collar" and "scarf" in NECK_GARMENT_NAMES,
	 * because randomize compares the drawn index against them.
	 */
	private static final int COLLAR = 1;
	private static final int SCARF = 2;
	/**
	 * Position of "middle" in HANDBAG_NAMES; randomize stores the name found at the drawn index,
	 * so a drawn 0 leaves handbag null.
	 */
	private static final int BAG_MIDDLE = 1;
	/**
	 * BOOT and SHOE index SHOE_NAMES ("shoe" at 0, "boot" at 1); reordering that array would swap
	 * which branch of the shoe coloring runs.
	 */
	private static final int BOOT = 1;
	private static final int SHOE = 0;
	public static final String[] HAIR_NAMES = { "hairLong", "hairShort" };
	public static final String[] HAT_NAMES = { "hat", "cap", "beret" };
	public static final String[] SHOE_NAMES = { "shoe", "boot" };
	public static final String[] HANDBAG_NAMES = { null, "middle" };
	public static final String[] NECK_GARMENT_NAMES = { null, "collar", "scarf" };
	/**
	 * Palette for umbrellaBackground; the foreground is derived from the chosen entry rather than
	 * picked separately.
	 */
	private static final int[] UMBRELLA_COLORS = { 0xffffff, 0x941111, 0x1b622f, 0x182569, 0x414141, 0xcf611f, 0x57360b, 0xf1d019 };
	private static final int[] UMBRELLA_PATTERN_COLORS = { 0xffffff, 0xfff224, 0x24d3ff, 0xffe0b3, 0xb2ff94 };

	/**
	 * Fifteen colors drawn uniformly for the hat, jacket and coat; each draw is independent, so
	 * hat, jacket and coat may match.
	 */
	private static final int[] COAT_COLORS = { 0x555555, 0xffffff, 0x222222, 0xb64545, 0xbb3d20, 0x5f925d, 0x425042, 0x525c99,
			0x2f3e70, 0x7aa4be, 0x2c5e7c, 0xf1a328, 0xbfa6ad, 0xada18e, 0xeee785 };
	/**
	 * Duplicates act as weights: 7 of the 13 entries are 0x222222, so boots get that color with
	 * probability 7/13, about 54%, while 0xdddddd has 2/13.
	 */
	private static final int[] BOOT_COLORS = { 0x222222, 0x222222, 0x222222, 0x222222, 0x222222, 0x222222, 0x222222,
			0x4c2f07, 0x4c2f07, 0x7a0b0b, 0x630909, 0xdddddd, 0xdddddd };
	/**
	 * Outfit flags and colors below are read by every build method and set by randomize; changing
	 * them after a build only shows up in the next build.
	 */
	public boolean collar = false;
	public boolean scarf = false;
	public boolean jacket = false;
	public int jacketColor = 0xffffff;
	public boolean strap = false;
	public boolean sleeves = false;
	public String handbag = null;
	public int handbagColor = 0xffffff;
	public boolean gloves = false;
	public int glovesColor = 0xffffff;
	public boolean sunglasses = false;
	/**
	 * Scratch weight arrays, one slot per name, overwritten on each randomize call so no
	 * allocation happens per draw.
	 */
	private float[] shoeProbabilities = new float[SHOE_NAMES.length];
	private float[] neckGarmentProbabilities = new float[NECK_GARMENT_NAMES.length];
	private float[] handbagProbabilities = new float[HANDBAG_NAMES.length];

	private Woman myWoman;

	/**
	 * Raw map from clip name to ArmatureProperties; entries are cast back on read, so every clip
	 * built here needs a key added in the constructor.
	 */
	private HashMap myArmatureProps;

	/**
	 * Installs this class's name lists into the ManBody fields used for hat, hair and shoe
	 * selection, and sets a default outfit used until randomize runs.
	 */
	public WomanBody(Woman woman, AnimationBuilder ab) {
		super(woman, ab);
		myWoman = woman;
		hatNames = HAT_NAMES;
		hairNames = HAIR_NAMES;
		shoeNames = SHOE_NAMES;
		hair = "hairShort";
		shoe = "shoe";
		collar = false;
		sleeves = true;
		jacket = true;
		jacketColor = 0xdcdcdc;
		coatColor = 0xa33d3b;
		// Pivots are in unscaled armature units; the build methods multiply them by
		// myArmatureFactory.scale.
		myArmatureProps = new HashMap();
		myArmatureProps.put("Profile", new ArmatureProperties(new Point(-91, 86)));
		myArmatureProps.put("Back", new ArmatureProperties(new Point(-3, 87)));
		myArmatureProps.put("Front", new ArmatureProperties(new Point(105, 86.5f)));
	}

	/**
	 * Dispatches on clip name to the three woman-specific builders; any other name falls through
	 * to ManBody's own armature.
	 */
	@Override
	public AnimationRoot buildArmature(String clipName) {
		AnimationRoot armature;
		if (RsUtil.equal(clipName, "Profile")) {
			armature = buildProfileArmature();
		} else if (RsUtil.equal(clipName, "Back")) {
			armature = buildBackArmature();
		} else if (RsUtil.equal(clipName, "Front")) {
			armature = buildFrontArmature();
		} else {
			armature = super.buildArmature(clipName);
		}

		return armature;
	}

	/**
	 * Builds the side view, then applies every outfit field to named parts; a missing part name
	 * would fail at the getChildByName or findItem result.
	 */
	private AnimationRoot buildProfileArmature() {
		AnimationRoot armature = myArmatureFactory.build("Profile");
		DisplayObjectContainer armatureContainer = armature.getContainer();
		ArmatureProperties props = (ArmatureProperties) myArmatureProps.get("Profile");
		Point pivot = props.pivot;
		// The container is mirrored by negating scaleX, so X uses +pivot.x where Back and Front
		// use -pivot.x; with pivot (-91, 86) and scale 1 the container sits at (-91, -86).
		armatureContainer.setX((pivot.x) * myArmatureFactory.scale);
		armatureContainer.setY(-pivot.y * myArmatureFactory.scale);
		armatureContainer.setScaleX(-armatureContainer.getScaleX());

		DisplayObjectContainer headContainer = (DisplayObjectContainer) armature.findItem("Head").getDisplayObject();
		DisplayObject face = headContainer.getChildByName("face");
		face.setColorLight(skinColor);
		face.setVisible(true);
		DisplayObject brow = headContainer.getChildByName("brow");
		brow.setColor(hairColor);
		brow.setVisible(true);
		DisplayObject sunglassesDo = headContainer.getChildByName("sunglasses");
		sunglassesDo.setVisible(sunglasses);
		// Tint is applied only when shown, so hidden parts keep whatever color they had.
		if (sunglassesDo.isVisible()) {
			sunglassesDo.setColor(0);
		}
		updateHair(headContainer);
		updateHat(headContainer);

		DisplayObjectContainer bodyContainer = (DisplayObjectContainer) armature.findItem("Body").getDisplayObject();
		DisplayObject collarDo = bodyContainer.getChildByName("collar");
		collarDo.setVisible(collar);
		if (collarDo.isVisible()) {
			collarDo.setColorLight(coatColor);
		}
		DisplayObject scarfDo = bodyContainer.getChildByName("scarf");
		scarfDo.setVisible(scarf);
		if (scarfDo.isVisible()) {
			scarfDo.setColorLight(coatColor);
		}
		DisplayObject jacketDo = bodyContainer.getChildByName("jacket");
		jacketDo.setVisible(jacket);
		if (jacketDo.isVisible()) {
			jacketDo.setColorLight(jacketColor);
		}
		DisplayObject coatDo = bodyContainer.getChildByName("coat");
		coatDo.setColorLight(coatColor);

		// Sleeves follow the top layer: jacket color when a jacket is worn, otherwise the coat
		// color, e.g. jacket false and coatColor 0xa33d3b gives red sleeves.
		int sleeveColor = coatColor;
		if (jacket) {
			sleeveColor = jacketColor;
		}
		int buttonsColor = 0xffffff;
		DisplayObject buttonsDo = bodyContainer.getChildByName("buttons");
		// Buttons are drawn only when no jacket covers the coat, always in white.
		buttonsDo.setVisible(!jacket);
		if (buttonsDo.isVisible()) {
			buttonsDo.setColorLight(buttonsColor);
		}

		// Bare hand skin is hidden only when both gloves and sleeves are on; gloves without
		// sleeves still show the arm skin under the glove.
		boolean showHandSkin = !gloves || !sleeves;

		// The same sleeve, skin and glove rule is repeated for each hand item; a new hand variant
		// needs the same three children.
		DisplayObjectContainer handContainer = (DisplayObjectContainer) armature.findItem("HandRight").getDisplayObject();

		DisplayObject sleeveDo = handContainer.getChildByName("sleeve");
		sleeveDo.setVisible(sleeves);
		if (sleeveDo.isVisible()) {
			sleeveDo.setColorLight(sleeveColor);
		}
		DisplayObject skinDo = handContainer.getChildByName("skin");
		skinDo.setVisible(showHandSkin);
		if (skinDo.isVisible()) {
			skinDo.setColorLight(skinColor);
		}
		DisplayObject gloveDo = handContainer.getChildByName("glove");
		gloveDo.setVisible(gloves);
		if (gloveDo.isVisible()) {
			gloveDo.setColorLight(glovesColor);
		}

		AnimationItem item = armature.findItem("HandLeft");
		DisplayObject handDo = item.getDisplayObject();
		item.setVisible(true);
		handContainer = (DisplayObjectContainer) handDo;

		sleeveDo = handContainer.getChildByName("sleeve");
		sleeveDo.setVisible(sleeves);
		if (sleeveDo.isVisible()) {
			sleeveDo.setColorLight(sleeveColor);
		}
		skinDo = handContainer.getChildByName("skin");
		skinDo.setVisible(showHandSkin);
		if (skinDo.isVisible()) {
			skinDo.setColorLight(skinColor);
		}
		gloveDo = handContainer.getChildByName("glove");
		gloveDo.setVisible(gloves);
		if (gloveDo.isVisible()) {
			gloveDo.setColorLight(glovesColor);
		}
		// The umbrella-holding hand is prepared in the same outfit but starts hidden;
		// reflectUmbrellaState swaps it with HandLeft.
		item = armature.findItem("HandLeftUmbrella");
		item.setVisible(false);
		handContainer = (DisplayObjectContainer) item.getDisplayObject();

		sleeveDo = handContainer.getChildByName("sleeve");
		sleeveDo.setVisible(sleeves);
		if (sleeveDo.isVisible()) {
			sleeveDo.setColorLight(sleeveColor);
		}
		skinDo = handContainer.getChildByName("skin");
		skinDo.setVisible(showHandSkin);
		if (skinDo.isVisible()) {
			skinDo.setColorLight(skinColor);
		}
		gloveDo = handContainer.getChildByName("glove");
		gloveDo.setVisible(gloves);
		if (gloveDo.isVisible()) {
			gloveDo.setColorLight(glovesColor);
		}

		// The umbrella starts hidden here and is shown only by reflectUmbrellaState.
		item = armature.findItem("Umbrella");
		item.setVisible(false);

		// Each leg gets the skin tint before updateShoe styles its footwear; both legs go through
		// the same steps.
		DisplayObjectContainer leg = (DisplayObjectContainer) armature.findItem("LegLeft").getDisplayObject();
		DisplayObject skinLegDo = leg.getChildByName("skin");
		skinLegDo.setColorLight(skinColor);
		updateShoe(leg);

		leg = (DisplayObjectContainer) armature.findItem("LegRight").getDisplayObject();
		skinLegDo = leg.getChildByName("skin");
		skinLegDo.setColorLight(skinColor);

		updateShoe(leg);

		item = armature.findItem("Handbag");
		// A null handbag name hides the bag item and skips tinting, so handbagColor is ignored in
		// that case.
		item.setVisible(handbag != null);
		DisplayObject bagDo = item.getDisplayObject();
		if (handbag != null) {
			bagDo.setColorLight(handbagColor);
		}

		return armature;
	}

	/**
	 * Builds the rear view; the head has only a "skin" part, so face, brow and sunglasses are not
	 * touched here, and the body item is "BodyCoat" instead of "Body".
	 */
	private AnimationRoot buildBackArmature() {
		AnimationRoot armature = myArmatureFactory.build("Back");
		DisplayObjectContainer armatureContainer = armature.getContainer();
		ArmatureProperties props = (ArmatureProperties) myArmatureProps.get("Back");
		Point pivot = props.pivot;
		armatureContainer.setX(-pivot.x * myArmatureFactory.scale);
		armatureContainer.setY(-pivot.y * myArmatureFactory.scale);

		// Hair and hat are applied after the head skin so they are styled on the same head
		// container.
		DisplayObjectContainer headContainer = (DisplayObjectContainer) armature.findItem("Head").getDisplayObject();
		DisplayObject skin = headContainer.getChildByName("skin");
		skin.setColorLight(skinColor);
		skin.setVisible(true);
		updateHair(headContainer);
		updateHat(headContainer);

		DisplayObjectContainer bodyContainer = (DisplayObjectContainer) armature.findItem("BodyCoat").getDisplayObject();
		DisplayObject collarDo = bodyContainer.getChildByName("collar");
		collarDo.setVisible(collar);
		if (collarDo.isVisible()) {
			collarDo.setColorLight(coatColor);
		}
		DisplayObject jacketDo = bodyContainer.getChildByName("jacket");
		jacketDo.setVisible(jacket);
		if (jacketDo.isVisible()) {
			jacketDo.setColorLight(jacketColor);
		}

		DisplayObject coatDo = bodyContainer.getChildByName("coat");
		coatDo.setColorLight(coatColor);

		// The coatDo variable is reused for the strap and buttons; in this view buttons follow
		// strap rather than jacket, and strap is only set by randomize when there is no jacket.
		coatDo = bodyContainer.getChildByName("strap");
		coatDo.setVisible(strap);
		if (coatDo.isVisible()) {
			coatDo.setColorLight(coatColor);
		}
		coatDo = bodyContainer.getChildByName("buttons");
		coatDo.setVisible(strap);
		if (coatDo.isVisible()) {
			coatDo.setColorLight(0xffffff);
		}

		int sleeveColor = coatColor;
		if (jacket) {
			sleeveColor = jacketColor;
		}
		boolean showHandSkin = !gloves || !sleeves;

		DisplayObjectContainer handContainer = (DisplayObjectContainer) armature.findItem("HandRight").getDisplayObject();

		DisplayObject sleeveDo = handContainer.getChildByName("sleeve");
		sleeveDo.setVisible(sleeves);
		if (sleeveDo.isVisible()) {
			sleeveDo.setColorLight(sleeveColor);
		}
		DisplayObject skinDo = handContainer.getChildByName("skin");
		skinDo.setVisible(showHandSkin);
		if (skinDo.isVisible()) {
			skinDo.setColorLight(skinColor);
		}
		DisplayObject gloveDo = handContainer.getChildByName("glove");
		gloveDo.setVisible(gloves);
		if (gloveDo.isVisible()) {
			gloveDo.setColorLight(glovesColor);
		}

		AnimationItem item = armature.findItem("HandLeft");
		DisplayObject handDo = item.getDisplayObject();
		item.setVisible(true);
		handContainer = (DisplayObjectContainer) handDo;

		sleeveDo = handContainer.getChildByName("sleeve");
		sleeveDo.setVisible(sleeves);
		if (sleeveDo.isVisible()) {
			sleeveDo.setColorLight(sleeveColor);
		}
		skinDo = handContainer.getChildByName("skin");
		skinDo.setVisible(showHandSkin);
		if (skinDo.isVisible()) {
			skinDo.setColorLight(skinColor);
		}
		gloveDo = handContainer.getChildByName("glove");
		gloveDo.setVisible(gloves);
		if (gloveDo.isVisible()) {
			gloveDo.setColorLight(glovesColor);
		}
		// In the rear view the umbrella is held in the right hand, so HandRightUmbrella is the
		// hidden alternate; only its sleeve and skin are styled.
		item = armature.findItem("HandRightUmbrella");
		item.setVisible(false);
		handContainer = (DisplayObjectContainer) item.getDisplayObject();

		sleeveDo = handContainer.getChildByName("sleeve");
		sleeveDo.setVisible(sleeves);
		if (sleeveDo.isVisible()) {
			sleeveDo.setColorLight(sleeveColor);
		}
		skinDo = handContainer.getChildByName("skin");
		skinDo.setVisible(showHandSkin);
		if (skinDo.isVisible()) {
			skinDo.setColorLight(skinColor);
		}

		item = armature.findItem("Umbrella");
		item.setVisible(false);

		DisplayObjectContainer leg = (DisplayObjectContainer) armature.findItem("LegLeft").getDisplayObject();
		DisplayObject skinLegDo = leg.getChildByName("skin");
		skinLegDo.setColorLight(skinColor);
		updateShoe(leg);

		leg = (DisplayObjectContainer) armature.findItem("LegRight").getDisplayObject();
		skinLegDo = leg.getChildByName("skin");
		skinLegDo.setColorLight(skinColor);

		updateShoe(leg);

		item = armature.findItem("Handbag");
		item.setVisible(handbag != null);
		DisplayObjectContainer bagContainer = (DisplayObjectContainer) item.getDisplayObject();
		if (handbag != null) {
			bagContainer.setColorLight(handbagColor);
		}

		return armature;
	}

	/**
	 * Builds the front view, the same as Profile except that it is not mirrored and the sunglasses
	 * are always tinted black before visibility is set.
	 */
	private AnimationRoot buildFrontArmature() {
		AnimationRoot armature = myArmatureFactory.build("Front");
		DisplayObjectContainer armatureContainer = armature.getContainer();
		ArmatureProperties props = (ArmatureProperties) myArmatureProps.get("Front");
		Point pivot = props.pivot;
		// Unmirrored, so the pivot is negated on both axes: pivot (105, 86.5) at scale 1 puts the
		// container at (-105, -86.5).
		armatureContainer.setX(-pivot.x * myArmatureFactory.scale);
		armatureContainer.setY(-pivot.y * myArmatureFactory.scale);

		DisplayObjectContainer headContainer = (DisplayObjectContainer) armature.findItem("Head").getDisplayObject();
		DisplayObject face = headContainer.getChildByName("face");
		face.setColorLight(skinColor);
		face.setVisible(true);
		DisplayObject brow = headContainer.getChildByName("brow");
		brow.setColor(hairColor);
		brow.setVisible(true);
		DisplayObject sunglassesDo = headContainer.getChildByName("sunglasses");
		sunglassesDo.setColor(0);
		sunglassesDo.setVisible(sunglasses);
		updateHair(headContainer);
		updateHat(headContainer);

		DisplayObjectContainer bodyContainer = (DisplayObjectContainer) armature.findItem("Body").getDisplayObject();
		DisplayObject collarDo = bodyContainer.getChildByName("collar");
		collarDo.setVisible(collar);
		if (collarDo.isVisible()) {
			collarDo.setColorLight(coatColor);
		}
		DisplayObject scarfDo = bodyContainer.getChildByName("scarf");
		scarfDo.setVisible(scarf);
		if (scarfDo.isVisible()) {
			scarfDo.setColorLight(coatColor);
		}
		DisplayObject jacketDo = bodyContainer.getChildByName("jacket");
		jacketDo.setVisible(jacket);
		if (jacketDo.isVisible()) {
			jacketDo.setColorLight(jacketColor);
		}
		DisplayObject coatDo = bodyContainer.getChildByName("coat");
		coatDo.setColorLight(coatColor);

		int sleeveColor = coatColor;
		if (jacket) {
			sleeveColor = jacketColor;
		}
		int buttonsColor = 0xffffff;
		DisplayObject buttonsDo = bodyContainer.getChildByName("buttons");
		buttonsDo.setVisible(!jacket);
		if (buttonsDo.isVisible()) {
			buttonsDo.setColorLight(buttonsColor);
		}

		boolean showHandSkin = !gloves || !sleeves;

		DisplayObjectContainer handContainer = (DisplayObjectContainer) armature.findItem("HandRight").getDisplayObject();

		DisplayObject sleeveDo = handContainer.getChildByName("sleeve");
		sleeveDo.setVisible(sleeves);
		if (sleeveDo.isVisible()) {
			sleeveDo.setColorLight(sleeveColor);
		}
		DisplayObject skinDo = handContainer.getChildByName("skin");
		skinDo.setVisible(showHandSkin);
		if (skinDo.isVisible()) {
			skinDo.setColorLight(skinColor);
		}
		DisplayObject gloveDo = handContainer.getChildByName("glove");
		gloveDo.setVisible(gloves);
		if (gloveDo.isVisible()) {
			gloveDo.setColorLight(glovesColor);
		}

		AnimationItem item = armature.findItem("HandLeft");
		DisplayObject handDo = item.getDisplayObject();
		item.setVisible(true);
		handContainer = (DisplayObjectContainer) handDo;

		sleeveDo = handContainer.getChildByName("sleeve");
		sleeveDo.setVisible(sleeves);
		if (sleeveDo.isVisible()) {
			sleeveDo.setColorLight(sleeveColor);
		}
		skinDo = handContainer.getChildByName("skin");
		skinDo.setVisible(showHandSkin);
		if (skinDo.isVisible()) {
			skinDo.setColorLight(skinColor);
		}
		gloveDo = handContainer.getChildByName("glove");
		gloveDo.setVisible(gloves);
		if (gloveDo.isVisible()) {
			gloveDo.setColorLight(glovesColor);
		}

		// The Front view also uses the left hand for the umbrella, matching the Profile branch of
		// reflectUmbrellaState.
		item = armature.findItem("HandLeftUmbrella");
		item.setVisible(false);
		handContainer = (DisplayObjectContainer) item.getDisplayObject();
		sleeveDo = handContainer.getChildByName("sleeve");
		sleeveDo.setVisible(sleeves);
		if (sleeveDo.isVisible()) {
			sleeveDo.setColorLight(sleeveColor);
		}
		skinDo = handContainer.getChildByName("skin");
		skinDo.setVisible(showHandSkin);
		if (skinDo.isVisible()) {
			skinDo.setColorLight(skinColor);
		}
		gloveDo = handContainer.getChildByName("glove");
		gloveDo.setVisible(gloves);
		if (gloveDo.isVisible()) {
			gloveDo.setColorLight(glovesColor);
		}

		item = armature.findItem("Umbrella");
		item.setVisible(false);

		DisplayObjectContainer leg = (DisplayObjectContainer) armature.findItem("LegLeft").getDisplayObject();
		DisplayObject skinLegDo = leg.getChildByName("skin");
		skinLegDo.setColorLight(skinColor);
		updateShoe(leg);

		leg = (DisplayObjectContainer) armature.findItem("LegRight").getDisplayObject();
		skinLegDo = leg.getChildByName("skin");
		skinLegDo.setColorLight(skinColor);

		updateShoe(leg);

		item = armature.findItem("Handbag");
		item.setVisible(handbag != null);
		DisplayObjectContainer bagContainer = (DisplayObjectContainer) item.getDisplayObject();
		if (handbag != null) {
			bagContainer.setColorLight(handbagColor);
		}

		return armature;
	}

	/**
	 * Set visibility of everything related to umbrella depending on whether the umbrella is selected
	 */
	@Override
	public void reflectUmbrellaState() {
		// Works on myArmature, so it applies to whichever clip was built last; the umbrella hand
		// is on the left for Profile and Front and on the right for Back.
		boolean umbrellaSelected = myMan.isUmbrellaSelected();
		AnimationRoot armature = myArmature;
		String clipName = myArmature.clipName;
		if (RsUtil.equal(clipName, "Profile")) {
			AnimationItem item = armature.findItem("HandLeft");
			item.setVisible(!umbrellaSelected);
			item = armature.findItem("HandLeftUmbrella");
			item.setVisible(umbrellaSelected);
		} else if (RsUtil.equal(clipName, "Back")) {
			AnimationItem item = armature.findItem("HandRight");
			item.setVisible(!umbrellaSelected);
			item = armature.findItem("HandRightUmbrella");
			item.setVisible(umbrellaSelected);
		} else if (RsUtil.equal(clipName, "Front")) {
			AnimationItem item = armature.findItem("HandLeft");
			item.setVisible(!umbrellaSelected);
			item = armature.findItem("HandLeftUmbrella");
			item.setVisible(umbrellaSelected);
		}
		// A handbag is hidden while the umbrella is shown even if one was chosen; with handbag
		// null it stays hidden either way.
		AnimationItem item = armature.findItem("Handbag");
		item.setVisible(!umbrellaSelected && handbag != null);
		item = armature.findItem("Umbrella");
		item.setVisible(umbrellaSelected);
		// The umbrella body child is restyled on each call, whether or not the umbrella is
		// visible.
		DisplayObject umbrella = item.getDisplayObject();
		DisplayObjectContainer umbrellaContainer = (DisplayObjectContainer) umbrella;
		DisplayObjectContainer umbBody = (DisplayObjectContainer) umbrellaContainer.getChildByName("body");
		updateUmbrellaBody(umbBody);
	}

	/**
	 * Calls ManBody.randomize first and then overwrites the woman-specific fields, so order within
	 * this method matters: later colors borrow hatColor, coatColor, jacketColor and glovesColor
	 * drawn earlier.
	 */
	@Override
	public void randomize() {
		super.randomize();
		Weather weather = myMan.getWeather();
		WeatherSky sky = weather.sky;
		float temperature = weather.temperature.value;
		float p = 0;
		// p is the chance of going bareheaded, taken from MathUtil.linearReflection over one
		// temperature band below 15 and another band from 15 up.
		if (temperature < 15) {
			p = MathUtil.linearReflection(temperature, -2f, 10f, 0f, 0.2f);
		} else {
			p = MathUtil.linearReflection(temperature, 15f, 25f, 0.2f, 0.8f);
		}

		// hat
		double r = Math.random();
		if (r < p) {
			hat = null;
		} else {
			// (int)(Math.random() * length) gives an index from 0 to length - 1, e.g. 0..2 for the
			// three hat names.
			hat = hatNames[(int) (Math.random() * hatNames.length)];
		}
		hatColor = COAT_COLORS[(int) (Math.random() * COAT_COLORS.length)];

		// sunglasses
		p = 0f;
		// The chance of sunglasses falls with cloudiness: 0.5 for clear, 0.3 fair, 0.2 partly
		// cloudy and 0.1 for any other or null value.
		if (RsUtil.equal(sky.clouds.getValue(), "clear")) {
			p = 0.5f;
		} else if (RsUtil.equal(sky.clouds.getValue(), "fair")) {
			p = 0.3f;
		} else if (RsUtil.equal(sky.clouds.getValue(), "partlyCloudy")) {
			p = 0.2f;
		} else {
			p = 0.1f;
		}
		r = Math.random();
		sunglasses = r < p;

		// hair;
		r = (float) Math.random();
		// Long hair is chosen for r below 0.9, so about 90% of women get long hair.
		hair = r < 0.9 ? "hairLong" : "hairShort";

		// jacket
		p = 0.5f;
		r = Math.random();
		jacket = r < p;
		jacketColor = COAT_COLORS[(int) (Math.random() * COAT_COLORS.length)];
		coatColor = COAT_COLORS[(int) (Math.random() * COAT_COLORS.length)];
		// A strap is possible only without a jacket, giving about 0.5 × 0.5 = 25% of all draws.
		strap = !jacket && Math.random() < 0.5;

		// sleeves
		p = MathUtil.linearReflection(temperature, 15f, 25f, 1f, 0.2f);
		r = Math.random();
		sleeves = r < p;

		float[] prop = neckGarmentProbabilities;
		prop[COLLAR] = MathUtil.linearReflection(temperature, 0f, 10f, 1f, 0f);
		// A collar is ruled out when sleeves are off by zeroing its weight, so only a scarf or
		// nothing can be drawn.
		if (!sleeves) {
			prop[COLLAR] = 0f;
		}
		prop[SCARF] = MathUtil.linearReflection(temperature, -10f, 10f, 1f, 0f);
		prop[NO] = MathUtil.linearReflection(temperature, -10f, 10f, 0f, 1f);
		// The drawn index selects at most one neck garment; index NO leaves both collar and scarf
		// false.
		int index = RandomUtil.probabilityIndex(prop);
		collar = index == COLLAR;
		scarf = index == SCARF;

		// gloves
		p = MathUtil.linearReflection(temperature, -5f, 15f, 1f, 0.2f);
		r = Math.random();
		gloves = r < p;
		// glovesColor is only reassigned when gloves are worn; otherwise it keeps its previous
		// value, which the shoe coloring below may still use.
		if (gloves) {
			float q = (float) Math.random();
			// Cumulative thresholds: 20% dark gray, 30% hat color (0.2 to 0.5), 20% coat color
			// (0.5 to 0.7), 30% jacket color.
			if (q < 0.2) {
				glovesColor = 0x222222;
			} else if (q < 0.5) {
				glovesColor = hatColor;
			} else if (q < 0.7) {
				glovesColor = coatColor;
			} else {
				glovesColor = jacketColor;
			}
		}

		prop = shoeProbabilities;
		// Shoe and boot weights both come from temperature bands, so the same index constants
		// choose both the name and the coloring branch.
		prop[SHOE] = MathUtil.linearReflection(temperature, 5f, 15f, 0.01f, 1f);
		prop[BOOT] = MathUtil.linearReflection(temperature, 5f, 20f, 1f, 0.1f);
		index = RandomUtil.probabilityIndex(prop);
		shoe = shoeNames[index];
		if (index == BOOT) {
			shoeColor = BOOT_COLORS[(int) (Math.random() * BOOT_COLORS.length)];
		} else {
			float q = (float) Math.random();
			// 10% black, 30% hat, 30% gloves and 30% coat color, then the result is darkened and
			// muted below.
			if (q < 0.1) {
				shoeColor = 0;
			} else if (q < 0.4) {
				shoeColor = hatColor;
			} else if (q < 0.7) {
				shoeColor = glovesColor;
			} else {
				shoeColor = coatColor;
			}
			// Lightness is capped at 0.4 and saturation at 0.5; white 0xffffff (lightness 1,
			// saturation 0) becomes a mid-dark gray, while already dark colors pass through.
			HslColor hslColor = ColorModelConverter.colorToHsl(shoeColor, myTempHsl);
			hslColor.setL(Math.min(hslColor.getL(), 0.4f));
			hslColor.setS(Math.min(hslColor.getS(), 0.5f));
			shoeColor = ColorModelConverter.hslToColor(hslColor);
		}

		// handbag
		prop = handbagProbabilities;
		// Fixed weights: about one woman in five carries the "middle" bag, the rest draw the null
		// slot.
		prop[BAG_MIDDLE] = 0.2f;
		prop[NO] = 0.8f;
		index = RandomUtil.probabilityIndex(prop);
		handbag = HANDBAG_NAMES[index];
		if (handbag != null) {
			// Runs after the shoe color is final, so the bag can match the adjusted shoe shade.
			handbagColor = Math.random() < 0.5 ? hatColor : shoeColor;
		}

		// umbrella
		umbrellaBackground = UMBRELLA_COLORS[(int) (Math.random() * UMBRELLA_COLORS.length)];
		// The foreground is the background pushed to lightness at least 0.9 and saturation at most
		// 0.25, giving a pale tint of the same hue; a white background stays white.
		HslColor bgColor = ColorModelConverter.colorToHsl(umbrellaBackground, myTempHsl);
		bgColor.setL(Math.max(bgColor.getL(), 0.9f));
		bgColor.setS(Math.min(bgColor.getS(), 0.25f));
		umbrellaForeground = ColorModelConverter.hslToColor(bgColor);

		// Only the plain style is ever set here.
		umbrellaStyle = "plain";
		r = (float) Math.random();
	}

}
